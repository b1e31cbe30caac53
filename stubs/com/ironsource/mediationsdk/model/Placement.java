// Stand-in for ironSource's ad placement.
package com.ironsource.mediationsdk.model;

public class Placement {
}
