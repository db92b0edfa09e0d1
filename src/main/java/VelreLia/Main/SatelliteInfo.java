/*
 * A plain holder for one satellite's reported values.
 */
package VelreLia.Main;

/**
 * One satellite as the status listeners report it.
 */
class SatelliteInfo {
    int svid;
    float azimuth;
    float elevation;
    float snr;
    int constellationType;
    boolean usedInFix;
}
