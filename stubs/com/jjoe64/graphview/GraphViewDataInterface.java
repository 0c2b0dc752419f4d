/*
 * Stand-in for GraphView 3.x (not served here; 4.x has another API): one point of a series.
 */
package com.jjoe64.graphview;

public interface GraphViewDataInterface {
    double getX();

    double getY();
}
