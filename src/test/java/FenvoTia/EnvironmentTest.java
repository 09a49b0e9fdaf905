/*
 * Tests Environment through the Janela helper, which supplies a window with an environment and its
 * canvas. One test checks that keys and mouse drags move the view. Others check that add makes an
 * object live under a motion transform and a transform group, and that stereo gives one shifted
 * copy per eye. The last two check that a collision listener fires once per entry and that a
 * deformation moves the organ's vertices. Janela.espera polls a condition until it holds or the
 * time runs out, and returns whether it held.
 */
package FenvoTia;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.PickRay;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.Test;

/*O ambiente: navegação, objetos adicionados em mono e em estéreo, e as colisões*/
public class EnvironmentTest {

    /**
     * This image-plate-to-world transform changes whenever the view moves, so comparing two
     * readings shows whether the view moved.
     */
    private static Transform3D vista(Canvas3D c){
        Transform3D t = new Transform3D();
        c.getImagePlateToVworld(t);
        return t;
    }

    /**
     * The view must first hold still for 300 ms, so that motion left from an earlier action is not
     * credited to acao. The result is whether the view then leaves that resting state within 5 s.
     */
    private static boolean mudaAVista(Janela j, Runnable acao){
        // espera a vista parar: o teclado ainda a move um pouco depois de solto
        Transform3D antes = vista(j.canvas);
        while (!antes.equals(vista(j.canvas)) || Janela.espera(() -> !antes.equals(vista(j.canvas)), 300)){
            antes.set(vista(j.canvas));
        }
        acao.run();
        return Janela.espera(() -> !vista(j.canvas).equals(antes), 5000);
    }

    // um evento de cada vez: o comportamento do mouse trata só o último dos que chegam juntos
    private static void arrasta(Janela j, int botoes){
        // Sends seven events: a press at i=0, five drags and a release at i=6. Each step moves 10
        // px right and 5 px down, from (100,100) to (160,130).
        for (int i=0;i<=6;i++){
            int id = (i==0) ? MouseEvent.MOUSE_PRESSED : (i==6) ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_DRAGGED;
            j.canvas.dispatchEvent(new MouseEvent(j.canvas, id, System.currentTimeMillis(), botoes,
                                                  100+10*i, 100+5*i, 1, false));
            // A condition that is never true turns espera into a 60 ms pause.
            Janela.espera(() -> false, 60);
        }
    }

    @Test
    public void tecladoEMouseMovemAVista(){
        try (Janela j = new Janela(false)) {
            // The view first has to leave the identity transform, which shows that the environment
            // has placed it.
            assertTrue(Janela.espera(() -> !vista(j.canvas).equals(new Transform3D()), 5000));
            assertTrue("teclado", mudaAVista(j, () -> {
                j.canvas.dispatchEvent(new KeyEvent(j.canvas, KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(), 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
                Janela.espera(() -> false, 300);
                j.canvas.dispatchEvent(new KeyEvent(j.canvas, KeyEvent.KEY_RELEASED,
                        System.currentTimeMillis(), 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
            }));
            assertTrue("rotação", mudaAVista(j, () -> arrasta(j, InputEvent.BUTTON1_DOWN_MASK)));
            assertTrue("translação", mudaAVista(j, () -> arrasta(j,
                    InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK)));
        }
    }

    @Test
    public void adicionaEmMono(){
        try (Janela j = new Janela(false)) {
            ObjRig r = new ObjRig(Janela.INSTRUMENTO, 0, 0);
            j.env.add(r);
            assertTrue(r.getBranchGroup().isLive() && r.getShape().isLive());
            // bg -> movimento -> tg -> shape: o ponto (1,0,0) é escalado por tg e depois transladado
            Transform3D mov = new Transform3D();
            mov.setTranslation(new Vector3f(1, 0, 0));
            r.getMotionTransform().setTransform(mov);
            Transform3D escala = new Transform3D();
            escala.setScale(2.0);
            r.getTransformGroup().setTransform(escala);
            assertTrue(Janela.espera(() -> {
                Transform3D l2v = new Transform3D();
                r.getShape().getLocalToVworld(l2v);
                Point3d p = new Point3d(1, 0, 0);
                l2v.transform(p);
                // Worked: (1,0,0) scaled by 2 is (2,0,0); translated by (1,0,0) it becomes
                // (3,0,0).
                return p.epsilonEquals(new Point3d(3, 0, 0), 1e-9);
            }, 5000));

            BranchGroup bg = new BranchGroup();
            bg.addChild(new Shape3D());
            j.env.addGrafo(bg);
            // addGrafo makes an arbitrary branch group live as soon as it returns.
            assertTrue(bg.isLive());
        }
        // um arquivo que falta chega ao chamador como a causa
        assertTrue(assertThrows(RuntimeException.class, () -> new ObjRig("nenhum.obj", 0, 0)).getCause()
                   instanceof FileNotFoundException);
    }

    /**
     * Adds the object in a stereo window with the given eye offset, picks along a ray down -z near
     * the origin, and collects the translation of each picked path. Because the result is a set,
     * copies at the same offset count once.
     */
    private static HashSet copias(Object3D obj, float offset){
        try (Janela j = new Janela(true)) {
            j.env.setEyeOffset(offset);
            j.env.add(obj);
            PickRay raio = new PickRay(new Point3d(0.12, 0.13, 5), new Vector3d(0, 0, -1));
            // Picking is repeated until the ray hits something, giving the scene time to become
            // live.
            Janela.espera(() -> j.env.myLocale.pickAll(raio)!=null, 5000);
            HashSet desvios = new HashSet();
            for (SceneGraphPath p : j.env.myLocale.pickAll(raio)){
                Vector3d v = new Vector3d();
                p.getTransform().get(v);
                desvios.add(new Vector3f(v));
            }
            return desvios;
        }
    }

    @Test
    public void adicionaEmEstereo(){
        // With offset 0.05 the two copies sit at (0.05, -0.05, 0) and (-0.05, 0.05, 0).
        HashSet dois = new HashSet(Arrays.asList(new Vector3f(0.05f, -0.05f, 0), new Vector3f(-0.05f, 0.05f, 0)));
        assertEquals(dois, copias(new ObjRig(Janela.INSTRUMENTO, 0, 0), 0.05f));
        assertEquals(dois, copias(new ObjDef(Janela.ORGAO, 0x40), 0.05f));
        // sem 0x40 o ObjDef não tem a segunda cópia
        assertEquals(new HashSet(Arrays.asList(new Vector3f(0.017f, -0.017f, 0))),
                     copias(new ObjDef(Janela.ORGAO, 0), 0.017f));
    }

    @Test
    public void collisionJavaAvisaACadaEntrada(){
        try (Janela j = new Janela(false)) {
            Vector pontos = new Vector();
            ObjRig instr = j.monta(new ObjDef(Janela.ORGAO, 3), p -> pontos.add(p));
            // Before the instrument moves, no point may arrive within 1 s.
            assertFalse(Janela.espera(() -> !pontos.isEmpty(), 1000));
            Janela.move(instr, 0.0f, 0.0f, 0.1f);
            assertTrue(Janela.espera(() -> pontos.size()==1, 10000));
            // a posição do instrumento que entrou
            assertTrue(new Point3d(0, 0, 0.1).epsilonEquals((Point3d) pontos.get(0), 1e-6));
            // Moving inside the organ and then out to z = 0.8 must not add a second point; only a
            // new entry reports again.
            Janela.move(instr, 0.05f, 0.0f, 0.15f);
            Janela.move(instr, 0.0f, 0.0f, 0.8f);
            Janela.espera(() -> false, 1000);
            assertEquals(1, pontos.size());
            Janela.move(instr, 0.1f, 0.1f, 0.2f);
            // The re-entry gives the second point, at the instrument's new position.
            assertTrue(Janela.espera(() -> pontos.size()==2, 10000));
            assertTrue(new Point3d(0.1, 0.1, 0.2).epsilonEquals((Point3d) pontos.get(1), 1e-6));
        }
    }

    @Test
    public void instrumentoDeformaOOrgao(){
        try (Janela j = new Janela(false)) {
            // These are the same mode bits as the default in Exemplo.
            ObjDef org = new ObjDef(Janela.ORGAO, 8|3);
            // The force pushes along -z, so the touched vertex should move to a lower z.
            org.getDeformation().setParameters(new Parameters(0.5f, 1.0f, 0.0f, new Point3f(0, 0, -0.2f)));
            ObjRig instr = j.monta(org, org.getDeformation());
            // The coordinates are held by reference, so c shows the deformation in place, while
            // antes keeps a copy of the starting positions.
            float c[] = ((GeometryArray) org.getShape().getGeometry()).getCoordRefFloat();
            float antes[] = c.clone();
            Janela.move(instr, 0.0f, 0.0f, 0.2f);
            assertTrue(Janela.espera(() -> !Arrays.equals(c, antes), 10000));
            // o vértice do topo (0, 0, 0.25) foi empurrado para trás
            assertTrue(c[3*12+2]<0.25f);
        }
    }
}
