package FenvoTia;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.util.function.BooleanSupplier;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/*Para os testes: uma janela com um Canvas3D e o Environment sobre ele, como o Exemplo os monta*/
class Janela implements AutoCloseable {
    static final String ORGAO = "exemplo/orgao.obj";
    static final String INSTRUMENTO = "exemplo/instrumento.obj";
    JFrame frame;
    Canvas3D canvas;
    Environment env;

    Janela(boolean estereo){
        canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        frame = new JFrame();
        frame.add(canvas);
        frame.setSize(300, 300);
        env = new Environment(canvas, estereo);
        frame.setVisible(true);
    }

    public void close(){
        frame.dispose();
    }

    /*o órgão e o instrumento no ambiente, o instrumento afastado; só então o detector do órgão*/
    ObjRig monta(ObjDef org, CollisionListener ouvinte){
        ObjRig instr = new ObjRig(INSTRUMENTO, 0, 0);
        env.add(org);
        env.add(instr);
        move(instr, 0.0f, 0.0f, 0.8f);
        org.getCollisionDetector().setCollisionListener(ouvinte);
        BranchGroup bg = new BranchGroup();
        bg.addChild(org.getCollisionDetector());
        env.addGrafo(bg);
        return instr;
    }

    /*move o objeto pela transformação de movimento e espera o Java 3D aplicá-la*/
    static void move(Object3D obj, float x, float y, float z){
        Transform3D t = new Transform3D();
        t.setTranslation(new Vector3f(x, y, z));
        obj.getMotionTransform().setTransform(t);
        Vector3d v = new Vector3d();
        espera(() -> {
            Transform3D l2v = new Transform3D();
            obj.getShape().getLocalToVworld(l2v);
            l2v.get(v);
            return v.epsilonEquals(new Vector3d(x, y, z), 1e-6);
        }, 5000);
    }

    static boolean espera(BooleanSupplier condicao, long ms){
        long fim = System.currentTimeMillis()+ms;
        while (!condicao.getAsBoolean()){
            if (System.currentTimeMillis()>fim) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return true;
    }
}
