// Stand-in for IronSource's placement: the stand-in has one default placement.
package com.ironsource.mediationsdk.model;

public class Placement {
}
