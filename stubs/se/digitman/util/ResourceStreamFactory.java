/*
 * Stand-in for the outside digitman util library, which no registry serves: opens a resource that
 * lies in the package of the subclass.
 */
package se.digitman.util;

import java.io.InputStream;

public class ResourceStreamFactory {

    public InputStream getStream(String name) {
        return getClass().getResourceAsStream(name);
    }
}
