/*
 * Spring MVC controller that fronts a hosted payment checkout. The checkout endpoint turns the
 * client's order id and products into a payment request and posts it to the helper's checkout URL
 * under the secret-key header. It then stores the returned session id and creation time as a
 * payment record and returns the redirect URL, session id and publishable key. The session
 * endpoint looks up one session by id and relays the gateway's response body. Every gateway URL
 * and key comes from the injected helper.
 */
package net.miretec.thawanipayment;

import java.net.URI;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import lombok.RequiredArgsConstructor;

@Controller
@RequestMapping(value = "/thawani")
@RequiredArgsConstructor
public class ThawaniPaymentController {
	
	/**
	 * Set by the constructor Lombok generates for final fields; both gateway handlers share this
	 * client.
	 */
	private final RestTemplate restTemplate;
	private final PaymentHelper helper;
	private final PaymentRepository paymentRepository;

	@PostMapping(value = "/checkout")
	@ResponseBody
	public ResponseEntity<?> initPaymentProcess(@RequestBody CheckoutRequest checkoutRequest){
		// Anything thrown here, including a failed network call or a missing response body, ends
		// in the catch below with status 500.
		try {
            // Build checkout request
            PaymentRequest request = new PaymentRequest(
            checkoutRequest.getOrderId(),
            PaymentRequest.PaymentMode.payment,
            checkoutRequest.getProducts(),
            helper.getSuccessUrl(),
            helper.getCancelUrl(),
            new HashMap<>()
            );

            // Set request headers
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/json");
            // The secret key is sent only in this outbound header; the client is given the
            // publishable key instead.
            headers.add("thawani-api-key", helper.getSecretKey());

            // Prepare the request
            HttpEntity<PaymentRequest> requestEntity = new HttpEntity<>(request, headers);

            // Perform network request
            ResponseEntity<PaymentResponse> response = this.restTemplate.postForEntity(
                    helper.getCheckoutUrl(),
                    requestEntity, PaymentResponse.class);
            // If an error happens, return the error to the client
            if (!response.getStatusCode().is2xxSuccessful()){
                HashMap<String,String> error = new HashMap<>();
                error.put("errorMessage", "oops, looks like we encountered an error while processing your request");
                // The error keeps the gateway's status code but sends a fixed message, so the
                // gateway's own error body is not passed on.
                return ResponseEntity.status(response.getStatusCode()).body(error);
            }else{
                // The id is left null for the repository to fill on save, and the object returned
                // by save is used from then on.
                ThawaniPayment thawaniPayment = new ThawaniPayment(null, checkoutRequest.getOrderId(), 
				response.getBody().getData().getSession_id(), 
				response.getBody().getData().getCreated_at());
                thawaniPayment = paymentRepository.save(thawaniPayment);
                CheckoutResponse checkoutResponse = new CheckoutResponse(helper.getRedirectUrl(), 
					thawaniPayment.getSessionId(), helper.getPublishableKey());
                // Return the redirect url, session id and publishable key to the client
                return ResponseEntity.ok().body(checkoutResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The body here is a plain string, not the JSON map that the session handler's catch
            // returns.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("EXCEPTION : "+e.getMessage());
        }
	}
	
	@GetMapping("/checkout/session/{sessionId}")
    public ResponseEntity<?> getSession(@PathVariable("sessionId") String sessionId) {
        try {
            // Set request headers
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/json");
            headers.add("thawani-api-key", helper.getSecretKey());

            // Prepare the request
            HttpEntity<PaymentRequest> requestEntity = new HttpEntity<>(headers);

            // Perform network request
            URI uri = UriComponentsBuilder.fromUriString(helper.getSessionUrl())
                    .pathSegment(sessionId)
                    .build()
                    .encode()
                    .toUri();
            // sessionId is added as one encoded path segment, so "abc" gives the session URL
            // followed by "/abc", and a "/" inside the id is escaped instead of starting a new
            // segment.
            ResponseEntity<PaymentResponse> response = this.restTemplate.exchange(uri, HttpMethod.GET, requestEntity,
                    PaymentResponse.class);

            // If an error happens, return the error to the client
            if (!response.getStatusCode().is2xxSuccessful()){
                HashMap<String,String> error = new HashMap<>();
                error.put("errorMessage", "oops, looks like we encountered an error while processing your request");
                return ResponseEntity.status(response.getStatusCode()).body(error);
            }

            // Return the customer session to the client
            return ResponseEntity.ok().body(response.getBody());
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String,String> error = new HashMap<>();
            // getMessage can be null, in which case the map holds a null value.
            error.put("errorMessage", e.getMessage());
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(error);
        }
    }
	
	@GetMapping("/successhook")
	public String onSuccess() {
		// The class has no @ResponseBody and neither does this method, so "success" is resolved as
		// a view name, not written as text.
		return "success";
	}
	
	@GetMapping("/cancelhook")
	public String onCancel() {
		// Resolved as the view named "cancel" in the same way.
		return "cancel";
	}
}
