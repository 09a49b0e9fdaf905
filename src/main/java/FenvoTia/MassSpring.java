/*
 * Deforms a loaded mesh at a collision point with a mass-spring model. collisionPerformed stores
 * the hit point in the Parameters and calls deform, which takes the nearest vertex from Neighbors
 * and pushes it with the configured force, then moves the rings of vertices around it outward by
 * spring forces. Rest lengths come from the backup vertices and current lengths from the live
 * array. setParameters must be called before any collision.
 */
package FenvoTia;

import FenvoTia.DefApliMedLoader.ObjectFile;

import java.util.Vector;

import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Deformação do objeto pelo modelo massa-mola
 *
 */

public class MassSpring extends Deformation {

    /**
     * These are the live positions changed by calculaNP; vert_backup holds the rest positions used
     * for spring lengths and as the displacement baseline.
     */
    private Point3f vertices[];
    private Point3f vert_backup[];
    private int indices[];
    public float t_final;
    private Neighbors neighbor;
    private ObjectFile shape;
    private Parameters p;
    private float k, m, d;
    /**
     * This is the time step used by calculaNP; the loop variable t in deform shadows it without
     * changing it.
     */
    public final float t = 0.5f;
    private boolean termina;
    Shape3D shape2;
    
    @Override
    public void collisionPerformed(Point3d ponto){
       p.setVertexi(ponto);
       System.out.println("deformando ponto: "+ponto);
       deform();
    }
    
    public MassSpring(ObjectFile shape, Shape3D shape2){
       this(shape);
       this.shape2 = shape2;
    }
  
  /*
  * Construtor da classe MassSpring
  * recebe o shape(objecto)
  */
    public MassSpring(ObjectFile shape){
        this.shape = shape;
        this.neighbor = new Neighbors(shape);
        vertices = shape.retornaVertices();
        vert_backup = shape.retornaBackup();
    }
    
  /*
  * Passa para a classe do objeto os parametros
  */    
    @Override
    public void setParameters(Parameters p){
        this.p=p;
    }
    
  /*
  * Realiza a deformação
  */
    @Override
    public void deform() {
        // The outer loop runs six steps, t = 0, 0.5, ..., 2.5. Each step first moves the hit
        // vertex by the force minus its neighbours' pull: a force of (1,0,0) and a spring sum of
        // (0.2,0,0) give a net force of (0.8,0,0).
        k = p.getConstSpring();
        m = p.getMass();
        d = p.getDamping();
        Point3f f = p.getForce();
        int i = neighbor.getClicado(p.getVertex_i());
        long inicio= System.currentTimeMillis();
        for(float t=0;t<3.0f;t+=0.5){
            Point3d fs= calculaSomaFS(i,neighbor.getConnectedNodes(i));
            Point3f fr=new Point3f();
            fr.x = f.x-(float)fs.x;
            fr.y = f.y-(float)fs.y;
            fr.z = f.z-(float)fs.z;
            calculaNP(i,fr);
            termina=false;
            // Rings are handled one per pass from the centre outward. The spreading stops after
            // the first ring in which any vertex has a force component below 0.05 in absolute
            // value, and every vertex of that ring is still moved.
            for(int c=0;!termina;){
                Vector camada = neighbor.getLayer(c++);
                for(int l = 0;l<camada.size();l++){
                    int ponto= ((Integer)camada.get(l)).intValue();
                    fs = calculaSomaFS(ponto,neighbor.getConnectedNodes(ponto));
                    Point3f tmp=new Point3f();
                    tmp.x = (float) fs.x;
                    tmp.y = (float) fs.y;
                    tmp.z = (float) fs.z;
                    System.out.println("forca entre "+ponto+" e "+neighbor.getConnectedNodes(ponto)+" = "+tmp);
                    if(Math.abs(tmp.x)<0.05)
                       termina=true;
                    if(Math.abs(tmp.y)<0.05)
                       termina=true;
                    if(Math.abs(tmp.z)<0.05)
                       termina=true;
                    calculaNP(ponto,tmp);
                }
                // After each ring the whole array goes to the loader, and then the stereo shape
                // takes the loader's geometry.
                shape.atualiza(vertices);
                if (shape2!=null)
                   shape2.setGeometry(shape.getGeometry());
                            
            }
        }
        long total = System.currentTimeMillis()-inicio;
        System.out.println(total/1000.0+" segundos");
        System.out.println("Numero de Camadas: "+neighbor.getNumLayers());
        try{
          System.gc();
        }catch(Exception e){
          e.printStackTrace();
        }
    }
    
    /*
  * calculo da soma dos componentes da força com os vizinhos do nó que vai ser deformando
  * recebe a vizinhos do no a deformar
  */
    public Point3d calculaSomaFS(int ponto, Vector vizinhos){
        Point3d soma = new Point3d(0.0,0.0,0.0);
        for(int j = 0;j<vizinhos.size();j++){
            Point3d t= calculaFS(ponto,((Integer)vizinhos.get(j)).intValue());
            soma.x+=t.x;
            soma.y+=t.y;
            soma.z+=t.z;
        }
              
        return soma;       
    }
    
     /*
  * calculo das componentes da força
  * recebe o no a deformar e um vizinho
  */
    public Point3d calculaFS(int ponto, int outroPonto) {
        // Hooke force on ponto from one neighbour, pointing along their current offset and scaled
        // by k(current - rest)/current. Example: rest length 1, offset (2,0,0) and k = 10 give n =
        // 5 and a force of (10,0,0) toward the neighbour; a compressed spring makes n negative and
        // pushes ponto away.
        double xr=0.0, yr=0.0, zr=0.0;

        double x = vert_backup[outroPonto].x - vert_backup[ponto].x;
        double y = vert_backup[outroPonto].y - vert_backup[ponto].y;
        double z = vert_backup[outroPonto].z - vert_backup[ponto].z;
            double l = Math.sqrt(x*x + y*y + z*z);
            x = vertices[outroPonto].x - vertices[ponto].x;
            y = vertices[outroPonto].y - vertices[ponto].y;
            z = vertices[outroPonto].z - vertices[ponto].z;
            double modulo_dist=Math.sqrt(x*x + y*y + z*z);
            
            double n = k*(modulo_dist - l)/modulo_dist;
            xr = x*n;
            yr = y*n;
            zr = z*n;
            Point3d resultado_R = new Point3d(xr,yr,zr);
        return resultado_R;
    }
    
    /*
  * calculo dos novos pontos do objeto
  * recebe o no a deformar e a somas das componentes da força
  */
    public void calculaNP(int ponto,Point3f f){        
         // Per axis this computes new = (f*t*t + 2*m*current)/(m + d*t) - rest. Example: m = 1, d
         // = 0, t = 0.5 and current = rest = 1 give 2 for f = 4 and keep the vertex at 1 for f =
         // 0.
         float fx=f.x;
         float fy=f.y;
         float fz=f.z;
        double xi = vert_backup[ponto].x;
        double xc = vertices[ponto].x;
        double xnovo = (((fx*t*t)+(2*m*xc))/(m+(d*t))) - xi;
        double yi = vert_backup[ponto].y;
        double yc = vertices[ponto].y;
        double ynovo = (((fy*t*t)+(2*m*yc))/(m+(d*t))) - yi;
        double zi = vert_backup[ponto].z;
        double zc = vertices[ponto].z;
        double znovo = (((fz*t*t)+(2*m*zc))/(m+(d*t))) - zi;
        Point3f Ponto_Novo = new Point3f((float) xnovo,(float) ynovo,(float) znovo);
        // The new point is written into the shared array and pushed to the loader at once, so
        // later force sums in the same ring already see this move.
        vertices[ponto]=Ponto_Novo;
        shape.atualiza(vertices);
    }
}
