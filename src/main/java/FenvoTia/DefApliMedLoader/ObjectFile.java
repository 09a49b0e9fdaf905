package FenvoTia.DefApliMedLoader;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/*Carregador dos objetos deformáveis: lê os vértices e as faces de um arquivo OBJ e é ele mesmo
 *o Shape3D do objeto, com uma geometria indexada sobre os vértices compartilhados*/
public class ObjectFile extends Shape3D {
    // As in Java 3D's OBJ loader: RESIZE centres the model and scales it into the -1..1 cube.
    public static final int RESIZE = 64;
    private int flags;
    // vertices holds the current positions, backup the positions as loaded.
    private Point3f vertices[] = new Point3f[0];
    private Point3f backup[] = new Point3f[0];
    private int faces[] = new int[0];
    private float coords[], normais[];
    private IndexedTriangleArray geometria;

    public ObjectFile(int flags){
        this.flags = flags;
        // A lit material, coloured so that the object shows on a white background.
        Material m = new Material();
        m.setDiffuseColor(0.8f, 0.35f, 0.3f);
        Appearance ap = new Appearance();
        ap.setMaterial(m);
        setAppearance(ap);
        criaGeometria();
    }

    /**
     * Faces are split into fans of triangles; of an i/t/n corner only the vertex index is read.
     * Other lines (vn, vt, g, usemtl...) are skipped. The returned scene holds a second shape on
     * the same geometry, so this shape stays free to be attached by its caller.
     */
    public Scene load(String fileName) throws FileNotFoundException, IncorrectFormatException,
                                             ParsingErrorException {
        Vector v = new Vector();
        Vector f = new Vector();
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        String linha = null;
        int n = 0;
        try {
            while ((linha = in.readLine()) != null){
                n++;
                StringTokenizer st = new StringTokenizer(linha);
                if (!st.hasMoreTokens()) continue;
                String tipo = st.nextToken();
                if (tipo.equals("v")){
                    v.add(new Point3f(Float.parseFloat(st.nextToken()),
                                      Float.parseFloat(st.nextToken()),
                                      Float.parseFloat(st.nextToken())));
                } else if (tipo.equals("f")){
                    int c[] = new int[st.countTokens()];
                    if (c.length<3) throw new NumberFormatException();
                    for (int i=0;i<c.length;i++){
                        String canto = st.nextToken();
                        if (canto.indexOf('/')>=0) canto = canto.substring(0,canto.indexOf('/'));
                        c[i] = Integer.parseInt(canto)-1;
                        if (c[i]<0 || c[i]>=v.size()) throw new NumberFormatException();
                    }
                    for (int i=1;i<c.length-1;i++){
                        f.add(new Integer(c[0]));
                        f.add(new Integer(c[i]));
                        f.add(new Integer(c[i+1]));
                    }
                }
            }
        } catch (NumberFormatException | NoSuchElementException e){
            throw new ParsingErrorException("linha "+n+" de "+fileName+": "+linha);
        } catch (IOException e){
            throw new ParsingErrorException(e.getMessage());
        } finally {
            try { in.close(); } catch (IOException e) { }
        }
        vertices = (Point3f[]) v.toArray(new Point3f[v.size()]);
        faces = new int[f.size()];
        for (int i=0;i<faces.length;i++) faces[i] = ((Integer)f.get(i)).intValue();
        if ((flags & RESIZE)!=0) redimensiona();
        backup = new Point3f[vertices.length];
        for (int i=0;i<vertices.length;i++) backup[i] = new Point3f(vertices[i]);
        criaGeometria();

        SceneBase cena = new SceneBase();
        BranchGroup bg = new BranchGroup();
        bg.addChild(new Shape3D(geometria, getAppearance()));
        cena.setSceneGroup(bg);
        return cena;
    }

    /*centra o objeto na origem e o escala para que a maior dimensão vá de -1 a 1*/
    private void redimensiona(){
        if (vertices.length==0) return;
        Point3f min = new Point3f(vertices[0]);
        Point3f max = new Point3f(vertices[0]);
        for (int i=1;i<vertices.length;i++){
            min.x = Math.min(min.x, vertices[i].x);
            min.y = Math.min(min.y, vertices[i].y);
            min.z = Math.min(min.z, vertices[i].z);
            max.x = Math.max(max.x, vertices[i].x);
            max.y = Math.max(max.y, vertices[i].y);
            max.z = Math.max(max.z, vertices[i].z);
        }
        float maior = Math.max(max.x-min.x, Math.max(max.y-min.y, max.z-min.z));
        float escala = (maior>0) ? 2.0f/maior : 1.0f;
        Point3f centro = new Point3f();
        centro.interpolate(min, max, 0.5f);
        for (int i=0;i<vertices.length;i++){
            vertices[i].sub(centro);
            vertices[i].scale(escala);
        }
    }

    /**
     * Coordinates and normals are held by reference, so atualiza can rewrite them while the shape
     * is live. Java 3D wants at least one vertex and one triangle: a shape with no faces (before
     * load, or after a failed one) gets room for them and draws no index.
     */
    private void criaGeometria(){
        coords = new float[Math.max(vertices.length,1)*3];
        normais = new float[coords.length];
        geometria = new IndexedTriangleArray(coords.length/3,
                GeometryArray.COORDINATES | GeometryArray.NORMALS | GeometryArray.BY_REFERENCE
                | GeometryArray.USE_COORD_INDEX_ONLY, Math.max(faces.length,3));
        geometria.setCapability(GeometryArray.ALLOW_REF_DATA_WRITE);
        geometria.setCoordinateIndices(0, faces);
        geometria.setValidIndexCount(faces.length);
        escreve(vertices);
        geometria.setCoordRefFloat(coords);
        geometria.setNormalRefFloat(normais);
        setGeometry(geometria);
    }

    /*copia as posições para a geometria; a normal de um vértice é a soma das normais das suas faces*/
    private void escreve(Point3f v[]){
        for (int i=0;i<v.length;i++){
            coords[3*i] = v[i].x;
            coords[3*i+1] = v[i].y;
            coords[3*i+2] = v[i].z;
            normais[3*i] = normais[3*i+1] = normais[3*i+2] = 0.0f;
        }
        Vector3f a = new Vector3f(), b = new Vector3f(), nf = new Vector3f();
        for (int i=0;i<faces.length;i+=3){
            a.sub(v[faces[i+1]], v[faces[i]]);
            b.sub(v[faces[i+2]], v[faces[i]]);
            nf.cross(a, b);
            for (int j=i;j<i+3;j++){
                normais[3*faces[j]] += nf.x;
                normais[3*faces[j]+1] += nf.y;
                normais[3*faces[j]+2] += nf.z;
            }
        }
        for (int i=0;i<v.length;i++){
            nf.set(normais[3*i], normais[3*i+1], normais[3*i+2]);
            if (nf.lengthSquared()>0) nf.normalize();
            normais[3*i] = nf.x;
            normais[3*i+1] = nf.y;
            normais[3*i+2] = nf.z;
        }
    }

    public Point3f[] retornaVertices(){
        return vertices;
    }

    public Point3f[] retornaBackup(){
        return backup;
    }

    public int[] retornaFaces(){
        return faces;
    }

    /**
     * Writes the given positions into the geometry, also while it is live.
     */
    public void atualiza(final Point3f v[]){
        geometria.updateData(g -> escreve(v));
    }
}
