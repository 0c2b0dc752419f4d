/*
 * Stand-in for the Vungle ad SDK (an ad service, not rebuilt): only the member class a that
 * ll.java injects.
 */
package com.vungle.publisher;

public class ko {
    public static class a {
    }
}
