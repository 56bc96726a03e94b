/*
 * Spring Boot entry point that also exposes one RestTemplate bean, built from Spring's
 * RestTemplateBuilder, for outgoing gateway calls.
 */
package net.miretec.thawanipayment;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class ThawaniPaymentApplication {

	public static void main(String[] args) {
		SpringApplication.run(ThawaniPaymentApplication.class, args);
	}

	/**
	 * The test binds its mock gateway to this same bean, so calls made through it stay in process.
	 */
	@Bean
	public RestTemplate restTemplate(RestTemplateBuilder builder) {
		return builder.build();
	}
}
