/*
 * Spring Data JPA repository for ThawaniPayment entities with Long ids, adding a lookup by order
 * id.
 */
package net.miretec.thawanipayment;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.web.bind.annotation.ResponseBody;

@ResponseBody
public interface PaymentRepository  extends JpaRepository<ThawaniPayment, Long> {
    /**
     * Spring Data derives the query from the method name, and the result is an empty Optional when
     * no row matches.
     */
    Optional<ThawaniPayment> findByOrderId(Long orderId);
}
