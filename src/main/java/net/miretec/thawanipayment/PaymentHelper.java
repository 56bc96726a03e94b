/*
 * Spring component that reads the API URLs and keys from thawani-api.* properties once, at
 * construction, so other beans can read them through Lombok getters.
 */
package net.miretec.thawanipayment;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Component
public class PaymentHelper {
    private String checkoutUrl;
    private String redirectUrl;
    private String sessionUrl;
    private String successUrl;
    private String cancelUrl;
    private String secretKey;
    private String publishableKey;

    @Autowired
    public PaymentHelper(
            @Value("${thawani-api.checkout-url}") String checkoutUrl,
            @Value("${thawani-api.redirect-url}") String redirectUrl,
            @Value("${thawani-api.session-url}") String sessionUrl,
            @Value("${thawani-api.cancel-url}") String cancelUrl,
            @Value("${thawani-api.success-url}") String successUrl,
            @Value("${thawani-api.secret-key}") String secretKey,
            @Value("${thawani-api.publishable-key}") String publishableKey) {
        this.redirectUrl = redirectUrl;
        this.checkoutUrl = checkoutUrl;
        this.sessionUrl = sessionUrl;
        // The parameters take cancel before success, unlike the field order, so code calling this
        // constructor directly must follow the parameter order.
        this.cancelUrl = cancelUrl;
        this.successUrl = successUrl;
        this.secretKey = secretKey;
        this.publishableKey = publishableKey;
    }
}
