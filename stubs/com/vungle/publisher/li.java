/*
 * Stand-in for the Vungle ad SDK (an ad service, not rebuilt): only the shapes that ll.java
 * names, an li with a member class a whose fields ll injects.
 */
package com.vungle.publisher;

import javax.inject.Provider;

public class li {
    public static class a {
        public Provider<li> a;
        public ko.a b;
    }
}
