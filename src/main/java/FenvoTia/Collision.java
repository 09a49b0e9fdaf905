/*
 * Abstract Java 3D behaviour that keeps one collision listener, replaced on each
 * setCollisionListener call.
 */
package FenvoTia;

import javax.media.j3d.Behavior;

public abstract class Collision extends Behavior{
    protected CollisionListener listener; 
    
    public void setCollisionListener(CollisionListener listener){
        this.listener = listener;
    }
    
      
}
