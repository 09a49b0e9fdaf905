/*
 * Loads a mesh that can deform and collide. Its own ObjectFile loads the file and also serves as
 * the displayed shape. modo is read as bit flags: 0x40 adds a second Shape3D over the same
 * geometry for stereo, 8 adds a mass-spring deformation (given that stereo shape when both bits
 * are set), and the low three bits choose the collision detector, 1 for Octree, 3 for
 * CollisionJava and none otherwise.
 */
package FenvoTia;

import FenvoTia.DefApliMedLoader.ObjectFile;

import com.sun.j3d.loaders.Scene;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;

public class ObjDef extends Object3D {

    Collision cd;
    Deformation def;
    Shape3D shapeMama;
    ObjectFile objFileloader;
    Shape3D shape2;
    
    public ObjDef(String nome, int modo){
        this(nome,modo,0);
    }
    
    public ObjDef(String nome, int modo,int modoObjectFile) {
        super();
        Scene mama = null;
        objFileloader = new ObjectFile(modoObjectFile);
        try {
            mama = objFileloader.load(nome);
        } catch (Exception e) {
            mama = null;
            System.err.println(e);
        }
        shapeMama = objFileloader;
        // These capabilities let other code read the shape's world transform, bounds and
        // referenced geometry while it is live.
        shapeMama.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
        shapeMama.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        shapeMama.setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_WRITE);
        shapeMama.setCapability(Shape3D.ALLOW_BOUNDS_READ);
        shapeMama.setCapability(Shape3D.ALLOW_BOUNDS_WRITE);
        shapeMama.getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
        shapeMama.getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
        shapeMama.getGeometry().setCapability(GeometryArray.ALLOW_REF_DATA_READ);
        
        // forma usada como segunda imagem no modo estereo
        if ((modo & 0x40)!=0){
           shape2 = new Shape3D(shapeMama.getGeometry()); 
           shape2.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
           shape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        }
        if ((modo & 8)!=0){
          if ((modo & 0x40)!=0){
             def = new MassSpring(objFileloader,shape2);
          }else{
              def = new MassSpring(objFileloader);
          }
        }
        
        // For any other value of the low bits, cd stays null, and getCollisionDetector returns
        // null.
        if ((modo & 7)==1) {
            BoundingBox bounds = new BoundingBox();
            
            cd = new Octree(shapeMama);
            cd.setSchedulingBounds(bounds);
           
        }else if ((modo & 7)==3){
            BoundingBox bounds = new BoundingBox();
            
            cd = new CollisionJava(shapeMama);
            cd.setSchedulingBounds(bounds);    
        }
    }

    public Deformation getDeformation(){
        return def;
    }

    public Collision getCollisionDetector(){
        return cd;
    }

    @Override
    public Shape3D getShape() {
        return shapeMama;
    }
    
    /**
     * This throws when modo lacked 0x40, and Environment.add catches that and shows only one copy.
     */
    public Shape3D getStereoShape() throws Exception {
        if (shape2==null) throw new Exception("no Estereo Shape");
        return shape2;
    }

}
