/*
 * Holds the spring constant, mass, damping and force given at construction, and a starting vertex
 * that stays null until setVertexi is called; getForce and getVertex_i return the stored objects
 * themselves, so changing a returned point changes these parameters too.
 */
package FenvoTia;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/*Parâmetros da deformação massa-mola e o ponto onde ela começa*/
public class Parameters {
    private float constSpring, mass, damping;
    private Point3f force;
    private Point3d vertex_i;

    public Parameters(float constSpring, float mass, float damping, Point3f force){
        this.constSpring = constSpring;
        this.mass = mass;
        this.damping = damping;
        this.force = force;
    }

    public float getConstSpring(){
        return constSpring;
    }

    public float getMass(){
        return mass;
    }

    public float getDamping(){
        return damping;
    }

    public Point3f getForce(){
        return force;
    }

    public Point3d getVertex_i(){
        return vertex_i;
    }

    public void setVertexi(Point3d vertex_i){
        this.vertex_i = vertex_i;
    }
}
