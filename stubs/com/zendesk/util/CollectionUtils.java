/** Stand-in for the Zendesk SDK's CollectionUtils: collection helpers. */
package com.zendesk.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
