// Stand-in for the vivo ad SDK's location type, which VCustomController returns.
package com.vivo.mobilead.model;

public class VLocation {
}
