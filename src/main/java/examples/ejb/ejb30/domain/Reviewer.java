package examples.ejb.ejb30.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A Person who reviews and watches items; stored in its own REVIEWER table.
 */
@Entity
@Table(name = "REVIEWER")
public class Reviewer extends Person {

    public Reviewer() {
    }

    public Reviewer(String name) {
        super(name);
    }
}
