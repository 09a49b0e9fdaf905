package FenvoTia;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;

import org.junit.Test;

/*O detector de colisão pela octree dos vértices do objeto*/
public class OctreeTest {

    @Test
    public void procuraOsVerticesDentroDaCaixa(){
        // 25 vértices: a raiz se divide, e a busca passa por vários filhos
        Octree oc = (Octree) new ObjDef(Janela.ORGAO, 1).getCollisionDetector();
        assertEquals(ObjDefTest.conj(6,7,8,11,12,13,16,17,18), new HashSet(
                oc.procura(new BoundingBox(new Point3d(-0.35,-0.35,0.1), new Point3d(0.35,0.35,0.3)))));
        assertEquals(ObjDefTest.conj(3,4,9), new HashSet(
                oc.procura(new BoundingBox(new Point3d(0.25,-0.7,-0.1), new Point3d(0.7,-0.3,0.1)))));
        assertTrue(oc.procura(new BoundingBox(new Point3d(-0.1,-0.1,0.3), new Point3d(0.1,0.1,1))).isEmpty());
        // o vértice mais perto do centro da caixa, ou nenhum
        assertTrue(new Point3d(0.3,0.3,0.15).epsilonEquals(oc.procuraMaisProximo(
                new BoundingBox(new Point3d(0.05,0.05,0), new Point3d(0.8,0.8,0.3))), 1e-6));
        assertNull(oc.procuraMaisProximo(new BoundingBox(new Point3d(2,2,2), new Point3d(3,3,3))));
    }

    @Test
    public void avisaOPontoDeContato(){
        try (Janela j = new Janela(false)) {
            Vector pontos = new Vector();
            ObjRig instr = j.monta(new ObjDef(Janela.ORGAO, 1), p -> pontos.add(p));
            Janela.move(instr, 0.1f, 0.0f, 0.6f);
            assertFalse(Janela.espera(() -> !pontos.isEmpty(), 1500));
            // os limites se tocam, mas nenhum vértice está dentro da agulha ainda
            Janela.move(instr, 0.1f, 0.1f, 0.2f);
            assertFalse(Janela.espera(() -> !pontos.isEmpty(), 1500));
            // a ponta da agulha entra no órgão perto do vértice (0.3, 0, 0.15)
            Janela.move(instr, 0.25f, -0.05f, 0.1f);
            assertTrue(Janela.espera(() -> !pontos.isEmpty(), 10000));
            Janela.espera(() -> false, 500);
            assertEquals(1, pontos.size());
            assertTrue(new Point3d(0.3,0.0,0.15).epsilonEquals((Point3d) pontos.get(0), 1e-6));
        }
    }
}
