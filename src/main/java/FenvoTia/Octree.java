package FenvoTia;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnCollisionEntry;
import javax.media.j3d.WakeupOnCollisionExit;
import javax.media.j3d.WakeupOnCollisionMovement;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Point3d;

/*Classe que deteta colisões com o objeto procurando, numa octree dos seus vértices, os vértices
 *que estão dentro do outro objeto*/
public class Octree extends Collision{
    Shape3D shape;
    // A node is split while it holds more than MAX_VERTICES vertices and is shallower than
    // MAX_PROFUNDIDADE.
    static final int MAX_VERTICES = 8;
    static final int MAX_PROFUNDIDADE = 8;
    private WakeupOnCollisionEntry wEnter;
    private WakeupOnCollisionMovement wMove;
    private WakeupOnCollisionExit wExit;
    private WakeupOr wMoveExit;
    //coordenadas dos vértices, lidas da geometria do objeto
    private float coords[];
    private No raiz;

    /*nó da octree: uma caixa e os seus vértices, ou os seus oito filhos*/
    private class No {
        BoundingBox caixa;
        int indices[];
        No filhos[];

        No(Point3d min, Point3d max, int indices[], int profundidade){
            caixa = new BoundingBox(min, max);
            this.indices = indices;
            if (indices.length<=MAX_VERTICES || profundidade>=MAX_PROFUNDIDADE) return;
            Point3d meio = new Point3d();
            meio.interpolate(min, max, 0.5);
            filhos = new No[8];
            for (int o=0;o<8;o++){
                Point3d fmin = new Point3d((o&1)==0 ? min.x : meio.x, (o&2)==0 ? min.y : meio.y,
                                           (o&4)==0 ? min.z : meio.z);
                Point3d fmax = new Point3d((o&1)==0 ? meio.x : max.x, (o&2)==0 ? meio.y : max.y,
                                           (o&4)==0 ? meio.z : max.z);
                int n = 0;
                int dentro[] = new int[indices.length];
                for (int i=0;i<indices.length;i++){
                    if (octante(indices[i], meio)==o) dentro[n++] = indices[i];
                }
                int sub[] = new int[n];
                System.arraycopy(dentro, 0, sub, 0, n);
                filhos[o] = new No(fmin, fmax, sub, profundidade+1);
            }
            this.indices = null;
        }

        void procura(Bounds b, Vector achados){
            if (!b.intersect(caixa)) return;
            if (filhos!=null){
                for (int o=0;o<8;o++) filhos[o].procura(b, achados);
                return;
            }
            for (int i=0;i<indices.length;i++){
                if (b.intersect(vertice(indices[i]))) achados.add(new Integer(indices[i]));
            }
        }
    }

    /*Construtor da classe
     *recebe o objeto*/
    public Octree(Shape3D shape){
        this.shape = shape;
    }

    public void initialize(){
        wEnter = new WakeupOnCollisionEntry(shape);
        wMove = new WakeupOnCollisionMovement(shape);
        wExit = new WakeupOnCollisionExit(shape);
        wMoveExit = new WakeupOr(new WakeupCriterion[]{wMove, wExit});
        this.wakeupOn(wEnter);
    }

    /**
     * On an entry or a movement inside, reports the vertex inside the other object's bounds that
     * is nearest its centre, then waits for the exit. Without such a vertex it keeps watching
     * the movement until there is one or the object leaves.
     */
    public void processStimulus(Enumeration criteria){
        boolean saiu = false;
        SceneGraphPath sg = null;
        while (criteria.hasMoreElements()){
            Object c = criteria.nextElement();
            if (c==wExit) saiu = true;
            else if (c==wEnter) sg = wEnter.getTriggeringPath();
            else if (c==wMove) sg = wMove.getTriggeringPath();
        }
        if (saiu){
            System.out.println("saiu");
            wakeupOn(wEnter);
            return;
        }
        Node outro = sg.getObject();
        Transform3D tOutro = new Transform3D();
        outro.getLocalToVworld(tOutro);
        Transform3D tShape = new Transform3D();
        shape.getLocalToVworld(tShape);
        // The other object's bounds, brought into this shape's local frame.
        Transform3D t = new Transform3D(tShape);
        t.invert();
        t.mul(tOutro);
        BoundingBox caixa = new BoundingBox(outro.getBounds());
        caixa.transform(t);
        Point3d ponto = procuraMaisProximo(caixa);
        if (ponto==null){
            wakeupOn(wMoveExit);
            return;
        }
        tShape.transform(ponto);
        System.out.println("colis o detectada pela octree");
        if (listener!=null){
            listener.collisionPerformed(ponto);
        }
        wakeupOn(wExit);
    }

    /**
     * The vertex inside the box nearest the box's centre, in the shape's local coordinates, or
     * null when no vertex is inside. The octree is built anew from the current geometry.
     */
    Point3d procuraMaisProximo(BoundingBox caixa){
        Vector achados = procura(caixa);
        Point3d min = new Point3d(), max = new Point3d(), centro = new Point3d();
        caixa.getLower(min);
        caixa.getUpper(max);
        centro.interpolate(min, max, 0.5);
        Point3d melhor = null;
        for (int i=0;i<achados.size();i++){
            Point3d v = vertice(((Integer)achados.get(i)).intValue());
            if (melhor==null || v.distance(centro)<melhor.distance(centro)) melhor = v;
        }
        return melhor;
    }

    /*índices dos vértices do objeto que estão dentro dos limites dados*/
    Vector procura(Bounds b){
        constroi();
        Vector achados = new Vector();
        if (raiz!=null) raiz.procura(b, achados);
        return achados;
    }

    /*constrói a octree sobre a caixa que envolve os vértices atuais da geometria*/
    private void constroi(){
        coords = ((GeometryArray)shape.getGeometry()).getCoordRefFloat();
        int n = coords.length/3;
        raiz = null;
        if (n==0) return;
        Point3d min = vertice(0), max = vertice(0);
        int todos[] = new int[n];
        for (int i=0;i<n;i++){
            todos[i] = i;
            Point3d v = vertice(i);
            min.set(Math.min(min.x, v.x), Math.min(min.y, v.y), Math.min(min.z, v.z));
            max.set(Math.max(max.x, v.x), Math.max(max.y, v.y), Math.max(max.z, v.z));
        }
        raiz = new No(min, max, todos, 0);
    }

    private Point3d vertice(int i){
        return new Point3d(coords[3*i], coords[3*i+1], coords[3*i+2]);
    }

    /*octante do vértice em relação ao meio: bit 1 para x, 2 para y e 4 para z*/
    private int octante(int i, Point3d meio){
        return (coords[3*i]<meio.x ? 0 : 1) | (coords[3*i+1]<meio.y ? 0 : 2)
               | (coords[3*i+2]<meio.z ? 0 : 4);
    }
}
