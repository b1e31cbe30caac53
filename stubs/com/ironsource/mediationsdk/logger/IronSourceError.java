// Stand-in for ironSource's error; the blank network reports none.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
