package FenvoTia;

import com.sun.j3d.utils.universe.SimpleUniverse;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/*Exemplo: um instrumento médico desce sobre um órgão, que se deforma onde é tocado.
 *Argumentos: o OBJ do órgão, o OBJ do instrumento e os bits de modo do ObjDef (padrão 8|3;
 *com 0x40 o ambiente abre em estéreo)*/
public class Exemplo {

    public static void main(String[] args){
        String orgao = args.length>0 ? args[0] : "exemplo/orgao.obj";
        String instrumento = args.length>1 ? args[1] : "exemplo/instrumento.obj";
        int modo = args.length>2 ? Integer.decode(args[2]).intValue() : 8|3;

        JFrame janela = new JFrame("FenvoTia");
        janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        janela.add(canvas);
        janela.setSize(640, 480);

        Environment env = new Environment(canvas, (modo & 0x40)!=0);
        ObjDef org = new ObjDef(orgao, modo);
        final ObjRig instr = new ObjRig(instrumento, 0, 0);

        // O detector de colisão do órgão avisa a deformação, que empurra o órgão para trás.
        if (org.getDeformation()!=null){
            org.getDeformation().setParameters(new Parameters(0.5f, 1.0f, 0.0f,
                                                              new Point3f(0.0f, 0.0f, -0.2f)));
        }
        env.add(org);
        env.add(instr);
        // O instrumento começa acima do órgão; só então o detector entra no ambiente.
        final Vector3f pos = new Vector3f(0.0f, 0.0f, 0.8f);
        final Transform3D t3d = new Transform3D();
        t3d.setTranslation(pos);
        instr.getMotionTransform().setTransform(t3d);
        if (org.getCollisionDetector()!=null){
            org.getCollisionDetector().setCollisionListener(org.getDeformation());
            BranchGroup bgCol = new BranchGroup();
            bgCol.addChild(org.getCollisionDetector());
            env.addGrafo(bgCol);
        }
        janela.setVisible(true);

        // O instrumento desce em pequenos passos até passar um pouco do topo do órgão.
        new Timer(40, e -> {
            if (pos.z<=0.2f) return;
            pos.z -= 0.01f;
            t3d.setTranslation(pos);
            instr.getMotionTransform().setTransform(t3d);
        }).start();
    }
}
