/*
 * A named value that a module's property panel adds to the entity it edits.
 */
package navet.domain;

import java.io.Serializable;

public class EntityProperty implements Serializable {

    private final String name;
    private final String value;

    public EntityProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
