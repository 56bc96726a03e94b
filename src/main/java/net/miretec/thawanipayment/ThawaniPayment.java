/*
 * JPA entity tying a client order to the gateway checkout session opened for it; the database
 * assigns id on insert, and createdAt records when the row was made.
 */
package net.miretec.thawanipayment;

import java.util.Date;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
public class ThawaniPayment {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long orderId;
    private String sessionId;
    private Date createdAt;
}
