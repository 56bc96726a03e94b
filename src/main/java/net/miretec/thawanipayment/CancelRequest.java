/*
 * Empty request body; Lombok supplies equals, hashCode, toString and a no-argument constructor.
 */
package net.miretec.thawanipayment;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CancelRequest {
}
