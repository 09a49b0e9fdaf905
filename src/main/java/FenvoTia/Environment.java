/*
 * Builds and holds a Java 3D scene. The constructor creates one Locale on this universe and
 * attaches three branches in order: a view branch moved by keyboard and mouse, a branch with one
 * directional light and one ambient light, and a white background only when stereo is off. Objects
 * enter the scene through add, which wraps each shape in a BranchGroup over two writable
 * TransformGroups and stores those nodes back on the object; addGrafo attaches any branch that is
 * already built. The stereo flag, fixed at construction, decides whether the background exists and
 * whether add draws one shape or an offset red and blue pair.
 */
package FenvoTia;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingLeaf;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JFrame;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

public class Environment extends VirtualUniverse {
    /**
     * Offset in world units used for the two stereo copies. add reads it only while building a new
     * object's graph, so a change affects only objects added afterwards.
     */
    protected float eyeOffset = 0.017f;
    private Collision collision;
    Canvas3D myCanvas;
    public Locale myLocale;
    BranchGroup light;
    DirectionalLight light1;
    AmbientLight ambientLightNode;
    JFrame window;
    private boolean stereoEnabled;
    
    public void setEyeOffset(float f){
        eyeOffset = f;
    }
    
    
    public Environment(Canvas3D c, boolean stereoEnabled){
      this.stereoEnabled = stereoEnabled;
        myLocale = new Locale(this);
        myLocale.addBranchGraph(buildViewBranch(c));
        light = new BranchGroup();
        BoundingSphere boundsl = new BoundingSphere(new Point3d(0.0,0.0,0.0),100.0);
 
        Color3f light1Color = new Color3f(0.9f, 0.9f, 0.9f);
        // Direccao da luz
        Vector3f light1Direction  = new Vector3f(4.0f, -7.0f, -12.0f);
        // Light travels along (4, -7, -12), so surfaces whose normals face left, up and toward the
        // camera get the most light.
        light1 = new DirectionalLight(light1Color, light1Direction);
        light1.setInfluencingBounds(boundsl);
        light.addChild(light1);   
        
        Color3f ambientColor = new Color3f(1.0f, 1.0f, 1.0f);
        // Full-white ambient light reaches every surface evenly, so the sides the directional
        // light misses are still visible.
        ambientLightNode = new AmbientLight(ambientColor);
        ambientLightNode.setInfluencingBounds(boundsl);
        light.addChild(ambientLightNode);
    
        myLocale.addBranchGraph(light);
         
        // In stereo mode no background is added, so the red and blue copies are drawn over the
        // default black clear colour.
        if (!stereoEnabled){
            BranchGroup brbg = new BranchGroup();
            BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0),100.0);
            Color3f bgColor = new Color3f(1.0f,1.0f,1.0f);
            Background bg = new Background(bgColor);
            bg.setApplicationBounds(bounds);
            brbg.addChild(bg);
            myLocale.addBranchGraph(brbg);
        }
    }

    /**
     * Creates the camera branch: a ViewPlatform under a TransformGroup shifted to z = 2, so with
     * the default view looking down -z the origin is 2 units in front of the viewer. The
     * constructor makes the returned branch live.
     */
    private BranchGroup buildViewBranch(Canvas3D c){
        BranchGroup viewBranch = new BranchGroup();
        Transform3D viewXfm = new Transform3D();
        viewXfm.set(new Vector3f(0.0f,0.0f,2.0f));
        TransformGroup viewXfmGroup = new TransformGroup(viewXfm);
        // Read and write capabilities let the navigators change this transform after the branch is
        // live; without them the first move would throw.
        viewXfmGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewXfmGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        BoundingSphere movingBounds = new BoundingSphere(new Point3d(0.0,0.0,0.0),100.0);
        BoundingLeaf boundLeaf = new BoundingLeaf(movingBounds);
        ViewPlatform myViewPlatform = new ViewPlatform();
        viewXfmGroup.addChild(boundLeaf);
        PhysicalBody myBody = new PhysicalBody();
        PhysicalEnvironment myEnvironment = new PhysicalEnvironment();
        viewXfmGroup.addChild(myViewPlatform);
        viewBranch.addChild(viewXfmGroup);
        // The View ties the canvas to the platform and needs a PhysicalBody and a
        // PhysicalEnvironment, both left at their defaults here.
        View myView = new View();
        myView.addCanvas3D(c);
        myView.attachViewPlatform(myViewPlatform);
        myView.setPhysicalBody(myBody);
        myView.setPhysicalEnvironment(myEnvironment);
        // The keyboard, rotate and translate behaviours all act on the same view TransformGroup,
        // so they move the camera and not the scene objects.
        KeyNavigatorBehavior keyNav = new KeyNavigatorBehavior(viewXfmGroup);
        keyNav.setSchedulingBounds(movingBounds);
        viewBranch.addChild(keyNav);
        MouseRotate rNav = new MouseRotate(viewXfmGroup);
      	rNav.setSchedulingBounds(movingBounds);
        MouseTranslate tNav = new MouseTranslate(viewXfmGroup);
      	tNav.setSchedulingBounds(movingBounds);
        viewBranch.addChild(rNav);
        viewBranch.addChild(tNav);
        return viewBranch;
    }
      
    /**
     * On the first call for an object this builds the tree BranchGroup, then motion group tgM,
     * then tg, then either the shape or two offset groups holding one copy each, and stores the
     * nodes on the object; later calls find the stored group and attach it again unchanged.
     */
    public void add(Object3D obj){
        BranchGroup bg = obj.getBranchGroup();
        if (bg==null){
            bg = new BranchGroup();
            // ALLOW_DETACH lets this branch be removed from the locale later.
            bg.setCapability(BranchGroup.ALLOW_DETACH);
            
            TransformGroup tgM =  new TransformGroup();
            TransformGroup tg =  new TransformGroup();

            tgM.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tgM.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            
            tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            
            // The object keeps both groups so other code can move it; the read and write
            // capabilities set above allow that while the graph is live.
            obj.setMotionTransform(tgM);
            obj.setTransformGroup(tg);
            obj.setBranchGroup(bg);

            bg.addChild(tgM);
            tgM.addChild(tg);
            
            if (stereoEnabled) {
               Transform3D myTrans1 = new Transform3D();
               // With the default eyeOffset of 0.017 the blue copy sits at (0.017, -0.017, 0) and
               // the red copy at (-0.017, 0.017, 0) relative to tg.
               myTrans1.setTranslation(new Vector3f(eyeOffset,
                                                -eyeOffset,
                                                0.0f));
               TransformGroup tg1 = new TransformGroup(myTrans1);

               Transform3D myTrans2 = new Transform3D();
               myTrans2.setTranslation(new Vector3f(-eyeOffset,
                                                eyeOffset,
                                                0.0f));
               TransformGroup tg2 = new TransformGroup(myTrans2);

               tg.addChild(tg1);
               tg.addChild(tg2);

               Appearance ap = new Appearance();
               Color3f black = new Color3f(0.0f,0.0f,0.0f);
               Color3f red = new Color3f(0.7f,0.0f,0.15f);
               Color3f blue = new Color3f(0.0f,0.15f,0.7f);
               // The first copy is blue and the second red. Both are back-culled wireframes with
               // transparency value 0.5.
               ap.setMaterial(new Material (blue,black, blue,black,1.0f));

               Appearance ap2 = new Appearance();
               ap2.setMaterial(new Material (red,black, red,black,1.0f)); 

               float transparencyValue = 0.5f;
               // BLEND_SRC_ALPHA with BLEND_ONE adds each copy's colour, scaled by alpha 0.5, onto
               // what is already drawn, so where the wireframes overlap red and blue add up
               // instead of one hiding the other.
               TransparencyAttributes t_attr = 
               new TransparencyAttributes(TransparencyAttributes.BLENDED,  
                                          transparencyValue, 
                                          TransparencyAttributes.BLEND_SRC_ALPHA,  
                                          TransparencyAttributes.BLEND_ONE); 
               // Both appearances share one TransparencyAttributes object and one
               // PolygonAttributes object, so a later change to either one affects both copies.
               ap2.setTransparencyAttributes(t_attr); 
               ap2.setRenderingAttributes(new RenderingAttributes()); 
               ap.setTransparencyAttributes(t_attr);
               ap.setRenderingAttributes(new RenderingAttributes());   
                
               PolygonAttributes polygonAttributes = new PolygonAttributes();
               polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
               // Line mode draws only edges, and back culling drops the edges of faces turned away
               // from the viewer.
               polygonAttributes.setCullFace(PolygonAttributes.CULL_BACK);
               ap2.setPolygonAttributes( polygonAttributes );
               ap.setPolygonAttributes( polygonAttributes );

               // The object's own shape becomes the blue copy and loses its previous appearance.
               Shape3D shape = obj.getShape();
               shape.setAppearance(ap);
               tg1.addChild(shape);
               
               Shape3D shape2;
               // ObjDef supplies its own second shape, made non-collidable so that only the blue
               // copy takes part in collisions. If getStereoShape throws because the object has no
               // stereo shape, the message is printed and only the blue copy is shown.
               if (obj instanceof ObjDef){ 
                   try{
                      shape2 = ((ObjDef)obj).getStereoShape();
                      shape2.setCollidable(false);
                   
                      shape2.setAppearance(ap2);
                      tg2.addChild(shape2);
                   }catch(Exception e){
                       System.out.println("erro: "+e.getMessage());
                   };
               }else{
                   // Other objects get a new collidable Shape3D over the same geometry, so edits
                   // to that geometry show in both copies.
                   shape2 = new Shape3D(shape.getGeometry(), ap2);
                   shape2.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
                   tg2.addChild(shape2); 
               } 
                  
               System.out.println("adicionado stereo - fim");
            } else {
               tg.addChild(obj.getShape());                 
             }
            
        }
       // This runs for new and reused groups alike, and the branch becomes live here.
       myLocale.addBranchGraph(bg);
    }
    
    /**
     * Attaches a branch the caller has built, with no wrapping, capabilities or stereo copies.
     */
    public void addGrafo(BranchGroup bg){
       myLocale.addBranchGraph(bg);
    }    
}
