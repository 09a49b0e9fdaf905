package FenvoTia;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

/**
 * Base of the objects that Environment.add attaches. add stores here the branch group and the two
 * transform groups it builds: the motion transform moves the object, the transform group holds it.
 */
public abstract class Object3D {
    private BranchGroup bg;
    private TransformGroup tgM;
    private TransformGroup tg;

    public abstract Shape3D getShape();

    public BranchGroup getBranchGroup(){
        return bg;
    }

    public void setBranchGroup(BranchGroup bg){
        this.bg = bg;
    }

    public TransformGroup getMotionTransform(){
        return tgM;
    }

    public void setMotionTransform(TransformGroup tgM){
        this.tgM = tgM;
    }

    public TransformGroup getTransformGroup(){
        return tg;
    }

    public void setTransformGroup(TransformGroup tg){
        this.tg = tg;
    }
}
