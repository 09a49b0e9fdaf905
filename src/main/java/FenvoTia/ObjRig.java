/*
 * Loads a rigid mesh with Java 3D's standard OBJ loader and exposes one Shape3D for the scene. A
 * load failure is rethrown unchecked, so construction fails instead of leaving the shape null. The
 * shape is taken from the first child of the loaded scene group, its appearance gets a dark grey
 * material, and a new Shape3D over the same geometry gets the capabilities collision code reads.
 */
package FenvoTia;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.objectfile.ObjectFile;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

public class ObjRig extends Object3D{
    
    Shape3D shapeRig;
    
    public ObjRig(String nome, int modo, int modoObjectFile) {
        super();
        Scene rig = null;
        ObjectFile objFileloader = new ObjectFile(modoObjectFile);
        try {
            rig = objFileloader.load(nome);
        } catch (Exception e) {
            System.err.println(e);
            throw new RuntimeException(e);
        }
        BranchGroup bgreturn = rig.getSceneGroup();
        Shape3D temp = (Shape3D)bgreturn.getChild(0);
        Appearance appTemp = temp.getAppearance();
        // The arguments are ambient 0.2, emissive black, diffuse 0.1, specular 0.1 and shininess
        // 0.9, which gives a dim grey lit mostly by ambient light.
        appTemp.setMaterial(new Material(new Color3f(0.2f, 0.2f, 0.2f),
                                                                                      new Color3f(0.0f, 0.0f, 0.0f),
                                                                                      new Color3f(0.1f, 0.1f, 0.1f),
                                                                                      new Color3f(0.1f, 0.1f, 0.1f), 0.9f));
        // A new Shape3D is needed because the loaded one already has a parent in the loader's
        // group and cannot be added under another group.
        shapeRig=new Shape3D(temp.getGeometry(),appTemp);

        shapeRig.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
        shapeRig.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        shapeRig.setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_WRITE);
        shapeRig.setCapability(Shape3D.ALLOW_BOUNDS_READ);
        shapeRig.setCapability(Shape3D.ALLOW_BOUNDS_WRITE);

        shapeRig.getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
        shapeRig.getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
        shapeRig.getGeometry().setCapability(GeometryArray.ALLOW_REF_DATA_READ);
        shapeRig.getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    }
    
    @Override
    public Shape3D getShape(){
        return shapeRig;
    }
}
