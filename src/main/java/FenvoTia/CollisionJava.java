package FenvoTia;

import java.util.Enumeration;

import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnCollisionEntry;
import javax.media.j3d.WakeupOnCollisionExit;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/*Classe que deteta colisões com o objeto usando o Java 3D*/
public class CollisionJava extends Collision{
    Shape3D shape;
    //inColision mostra quando é que está na colisão e quando é que já saiu da colisão
    private boolean inCollision = false;
    //wEnter deteta se entrou na colisão
    private WakeupOnCollisionEntry wEnter;
    //wExit deteta se saiu na colisão
    private WakeupOnCollisionExit wExit;
    //v3f guarda a translação do objeto onde ocorreu a colisão
    private Vector3f v3f = new Vector3f();
    
  /*Construtor da classe
   *recebe o objeto*/  
    public CollisionJava(Shape3D shape){
        this.shape = shape;
        inCollision = false;
    }
    
    public void initialize(){
        //cria os critérios de entrada e saída da colisão
        wEnter = new WakeupOnCollisionEntry(shape);
        wExit = new WakeupOnCollisionExit(shape);
        // Waits for an entry first; processStimulus then re-arms the opposite condition on every
        // call.
        this.wakeupOn(wEnter);
    }
    
    /**
     * Entry and exit wakeups alternate, so each call flips inCollision, and the first call after
     * initialize is always an entry.
     */
    public void processStimulus(Enumeration criteria){
        inCollision = !inCollision;
        if (inCollision){
           SceneGraphPath sg = wEnter.getTriggeringPath();
           Transform3D t3d = new Transform3D();
           // The reported point is the translation part of the triggering object's local-to-world
           // transform, not the exact contact point.
           sg.getObject().getLocalToVworld(t3d);
           t3d.get(v3f);
           System.out.println("colis o detectada pelo java");
           if(listener!=null){
              listener.collisionPerformed(new Point3d(v3f));
           }
           wakeupOn(wExit);
        }else{
           System.out.println("saiu");
           wakeupOn(wEnter);
        }
    }
}
