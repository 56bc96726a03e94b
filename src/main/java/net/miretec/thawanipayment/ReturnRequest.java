/*
 * Carries a single customer reference string, with Lombok accessors and both constructors.
 */
package net.miretec.thawanipayment;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class ReturnRequest {
    private String customerRef;
}
