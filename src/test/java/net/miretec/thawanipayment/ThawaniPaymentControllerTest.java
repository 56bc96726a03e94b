/*
 * Integration tests that start the full application context, drive the /thawani endpoints through
 * MockMvc, and replace the payment gateway with a MockRestServiceServer bound to the shared
 * RestTemplate. Each test first declares the gateway calls it expects and the canned replies, then
 * performs requests, then checks responses and the stored ThawaniPayment rows through the
 * repository. Checkout must save a payment only when the gateway opens a session, and gateway
 * failures must reach the client as HTTP 500.
 */
package net.miretec.thawanipayment;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class ThawaniPaymentControllerTest {

	/**
	 * Session lookups append the session id to this URL as a path segment.
	 */
	private static final String SESSION_URL = "http://localhost:8090/api/v1/checkout/session";
	/**
	 * Canned gateway reply: total_amount 2500.0 is 2 × 1000.0 for its one product, and data is
	 * read back field by field in the session test.
	 */
	private static final String SESSION = "{\"success\":true,\"code\":200,\"description\":\"ok\",\"data\":"
			+ "{\"session_id\":\"checkout_1\",\"client_reference_id\":\"7\",\"total_amount\":2500.0,"
			+ "\"payment_status\":\"unpaid\",\"mode\":\"payment\",\"created_at\":\"2026-12-12T08:00:00.000Z\","
			+ "\"products\":[{\"name\":\"Book\",\"quantity\":2,\"unit_amount\":1000.0}]}}";

	@Autowired
	private MockMvc mockMvc;
	@Autowired
	private RestTemplate restTemplate;
	@Autowired
	private PaymentRepository paymentRepository;

	private MockRestServiceServer gateway;

	@BeforeEach
	void bindGateway() {
		// A fresh binding before each test starts with no expectations left over from the previous
		// test.
		gateway = MockRestServiceServer.bindTo(restTemplate).build();
	}

	/**
	 * Used both in the client's request and in the body the gateway must receive, so products must
	 * pass through unchanged.
	 */
	private static final String PRODUCTS = "[{\"name\":\"Book\",\"quantity\":2,\"unit_amount\":1000},"
			+ "{\"name\":\"Pen\",\"quantity\":1,\"unit_amount\":500}]";

	/**
	 * Each test uses its own orderId (7, 8) so repository lookups in the shared context don't see
	 * another test's row.
	 */
	private String order(long orderId) {
		return "{\"orderId\":" + orderId + ",\"products\":" + PRODUCTS + "}";
	}

	@Test
	void checkoutOpensSessionAndStoresPayment() throws Exception {
		// content().json compares leniently, ignoring key order and extra fields; it pins that
		// orderId 7 becomes client_reference_id and that success and cancel URLs point at this
		// application's hooks.
		gateway.expect(requestTo(SESSION_URL)).andExpect(method(HttpMethod.POST))
				.andExpect(header("thawani-api-key", "placeholder-secret-key"))
				.andExpect(content().json("{\"client_reference_id\":7,\"mode\":\"payment\",\"products\":" + PRODUCTS
						+ ",\"success_url\":\"http://localhost:8080/thawani/successhook\","
						+ "\"cancel_url\":\"http://localhost:8080/thawani/cancelhook\"}"))
				.andRespond(withSuccess(SESSION, MediaType.APPLICATION_JSON));

		// sessionId must come from the gateway reply, while paymentUrl and publishableKey come
		// from the application's own settings.
		mockMvc.perform(post("/thawani/checkout").contentType(MediaType.APPLICATION_JSON).content(order(7)))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.paymentUrl").value("http://localhost:8090/pay"))
				.andExpect(jsonPath("$.sessionId").value("checkout_1"))
				.andExpect(jsonPath("$.publishableKey").value("placeholder-publishable-key"));

		// Fails if the expected gateway call was never made.
		gateway.verify();
		// orElseThrow fails the test when no row was stored for order 7.
		ThawaniPayment payment = paymentRepository.findByOrderId(7L).orElseThrow();
		assertThat(payment.getSessionId()).isEqualTo("checkout_1");
		assertThat(payment.getCreatedAt()).isNotNull();
	}

	@Test
	void checkoutRefusedByGatewayAnswers500AndStoresNothing() throws Exception {
		// No method or header checks here: only the failure path matters.
		gateway.expect(requestTo(SESSION_URL))
				.andRespond(withStatus(HttpStatus.BAD_REQUEST).contentType(MediaType.APPLICATION_JSON)
						.body("{\"success\":false,\"code\":400,\"description\":\"products are required\"}"));

		// The gateway's 400 must surface as a 500 whose plain-text body contains the status.
		mockMvc.perform(post("/thawani/checkout").contentType(MediaType.APPLICATION_JSON).content(order(8)))
				.andExpect(status().isInternalServerError())
				.andExpect(MockMvcResultMatchers.content().string(containsString("EXCEPTION : 400")));

		// An empty result shows the payment is saved only after a session is opened.
		assertThat(paymentRepository.findByOrderId(8L)).isEmpty();
	}

	@Test
	void sessionFetchReturnsGatewaySessionWholeAndUnknownIdAnswers500() throws Exception {
		// MockRestServiceServer expects calls in declared order by default, so the checkout_1
		// lookup must precede the missing one.
		gateway.expect(requestTo(SESSION_URL + "/checkout_1")).andExpect(method(HttpMethod.GET))
				.andExpect(header("thawani-api-key", "placeholder-secret-key"))
				.andRespond(withSuccess(SESSION, MediaType.APPLICATION_JSON));
		gateway.expect(requestTo(SESSION_URL + "/missing")).andRespond(withStatus(HttpStatus.NOT_FOUND));

		// The gateway session is passed through whole, so nested data fields keep their snake_case
		// keys.
		mockMvc.perform(get("/thawani/checkout/session/checkout_1"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.success").value(true))
				.andExpect(jsonPath("$.data.session_id").value("checkout_1"))
				.andExpect(jsonPath("$.data.total_amount").value(2500.0))
				.andExpect(jsonPath("$.data.payment_status").value("unpaid"))
				.andExpect(jsonPath("$.data.products[0].quantity").value(2));
		// Unlike checkout, this failure is answered as JSON with an errorMessage field.
		mockMvc.perform(get("/thawani/checkout/session/missing"))
				.andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.errorMessage").value(containsString("404")));
		gateway.verify();
	}

	@Test
	void successAndCancelHooksShowTheirPages() throws Exception {
		// The hooks make no gateway call and need no expectations.
		mockMvc.perform(get("/thawani/successhook"))
				.andExpect(status().isOk())
				.andExpect(MockMvcResultMatchers.content().string(containsString("Payment succeeded")));
		mockMvc.perform(get("/thawani/cancelhook"))
				.andExpect(status().isOk())
				.andExpect(MockMvcResultMatchers.content().string(containsString("Payment cancelled")));
	}
}
