package net.miretec.thawanipayment;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Product {
    /**
     * Snake_case names match the JSON keys of a product in the checkout session.
     */
    private String name;
    private Integer quantity;
    /**
     * Boxed like the other fields, so a key left out of the JSON stays null.
     */
    private Double unit_amount;
}
