package Graph;

/**
 * Position of one box in the VRML export, and the two spheres of its link.
 */
public class vrmlCoordinate {
    double xBox, yBox, zBox;
    double xSphM, ySphM, zSphM;
    double xSphD, ySphD, zSphD;
}
