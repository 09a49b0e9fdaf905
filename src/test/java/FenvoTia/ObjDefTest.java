package FenvoTia;

import static org.junit.Assert.*;

import FenvoTia.DefApliMedLoader.ObjectFile;

import com.sun.j3d.loaders.ParsingErrorException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*O objeto deformável: carga do OBJ, vizinhos e camadas, deformação massa-mola*/
public class ObjDefTest {
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private String obj(String texto) throws IOException {
        File f = pasta.newFile();
        Files.write(f.toPath(), texto.getBytes("UTF-8"));
        return f.getPath();
    }

    private static final String QUADRADO = "# um quadrado\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\n"
                                         + "vn 0 0 1\nf 1/1/1 2/2/1 3/3/1 4/4/1\n";

    @Test
    public void carregaVerticesCopiaEFaces() throws Exception {
        ObjectFile o = (ObjectFile) new ObjDef(obj(QUADRADO), 8).getShape();
        Point3f v[] = o.retornaVertices();
        assertArrayEquals(new Point3f[]{new Point3f(0,0,0), new Point3f(1,0,0), new Point3f(1,1,0),
                                        new Point3f(0,1,0)}, v);
        assertArrayEquals(v, o.retornaBackup());
        assertNotSame(v[0], o.retornaBackup()[0]);
        // o quadrado vira dois triângulos em leque
        assertArrayEquals(new int[]{0,1,2, 0,2,3}, o.retornaFaces());
        GeometryArray g = (GeometryArray) o.getGeometry();
        assertEquals(1.0f, g.getCoordRefFloat()[3], 0.0f);

        // RESIZE centra o objeto e leva a maior dimensão a -1..1
        Point3f r[] = ((ObjectFile) new ObjDef(obj("v 2 2 2\nv 6 2 2\nv 6 4 3\nf 1 2 3\n"), 0,
                                                ObjectFile.RESIZE).getShape()).retornaVertices();
        assertArrayEquals(new Point3f[]{new Point3f(-1,-0.5f,-0.25f), new Point3f(1,-0.5f,-0.25f),
                                        new Point3f(1,0.5f,0.25f)}, r);
    }

    @Test
    public void errosDeCarga() throws Exception {
        try {
            new ObjectFile(0).load(pasta.getRoot()+"/nao_existe.obj");
            fail();
        } catch (FileNotFoundException e) { }
        for (String ruim : new String[]{"v 1 x 0\n", "v 0 0 0\nv 1 0 0\nf 1 2\n",
                                        "v 0 0 0\nv 1 0 0\nf 1 2 3\n"}){
            try {
                new ObjectFile(0).load(obj(ruim));
                fail(ruim);
            } catch (ParsingErrorException e) { }
        }
        // ObjDef só imprime o erro e fica com um objeto vazio
        assertEquals(0, ((ObjectFile) new ObjDef(pasta.getRoot()+"/nao_existe.obj", 8)
                                        .getShape()).retornaVertices().length);
    }

    @Test
    public void vizinhosECamadas(){
        // grade 5x5 do exemplo; cada quadrado é dividido pela diagonal (i,j)-(i+1,j+1)
        Neighbors n = new Neighbors((ObjectFile) new ObjDef(Janela.ORGAO, 0).getShape());
        assertEquals(conj(6,7,11,13,17,18), new HashSet(n.getConnectedNodes(12)));
        assertEquals(conj(1,5,6), new HashSet(n.getConnectedNodes(0)));
        assertEquals(conj(3,9), new HashSet(n.getConnectedNodes(4)));
        assertEquals(12, n.getClicado(new Point3d(0.01, -0.02, 0.3)));
        assertEquals(conj(6,7,11,13,17,18), new HashSet(n.getLayer(0)));
        assertEquals(conj(0,1,2,5,10,8,16,14,22,23,24,19), new HashSet(n.getLayer(1)));
        assertEquals(conj(3,9,15,21), new HashSet(n.getLayer(2)));
        assertEquals(conj(4,20), new HashSet(n.getLayer(3)));
        assertTrue(n.getLayer(4).isEmpty());
    }

    @Test
    public void deformaOVerticeMaisProximo() throws Exception {
        // Sem molas (k = 0), o vértice na origem anda seis passos de t = 0.5 pela regra
        // z' = (F t² + 2 m z)/(m + d t) - z0, com m = 2, d = 1, F = 0.1 e z0 = 0:
        // 0.01, 0.026, 0.0516, 0.09256, 0.158096, 0.2629536
        ObjDef o = new ObjDef(obj(QUADRADO), 8);
        o.getDeformation().setParameters(new Parameters(0.0f, 2.0f, 1.0f, new Point3f(0, 0, 0.1f)));
        o.getDeformation().collisionPerformed(new Point3d(0.1, 0.2, 0.3));
        Point3f v[] = ((ObjectFile) o.getShape()).retornaVertices();
        assertEquals(new Point3f(0, 0, 0.2629536f).distance(v[0]), 0.0f, 1e-6f);

        // Com molas, o vértice tocado e a camada 0 se movem; o resto da grade não
        ObjDef org = new ObjDef(Janela.ORGAO, 0x48);
        ObjectFile s = (ObjectFile) org.getShape();
        Point3f antes[] = s.retornaBackup();
        org.getDeformation().setParameters(new Parameters(0.5f, 1.0f, 0.0f, new Point3f(0, 0, -0.2f)));
        org.getDeformation().collisionPerformed(new Point3d(0.0, 0.0, 0.3));
        v = s.retornaVertices();
        for (int i=0;i<v.length;i++){
            assertEquals("vertice "+i, conj(6,7,11,12,13,17,18).contains(i), !v[i].equals(antes[i]));
        }
        assertTrue(v[12].z<antes[12].z);
        // a geometria, e a da cópia estéreo, têm as novas posições
        float c[] = ((GeometryArray) org.getStereoShape().getGeometry()).getCoordRefFloat();
        for (int i=0;i<v.length;i++){
            assertEquals(v[i], new Point3f(c[3*i], c[3*i+1], c[3*i+2]));
        }
    }

    static HashSet conj(Integer... i){
        return new HashSet(Arrays.asList(i));
    }
}
