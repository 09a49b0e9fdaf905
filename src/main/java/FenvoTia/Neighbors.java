/*
 * Answers mesh-connectivity questions for a loaded object: which vertex is nearest to a point,
 * which distinct vertices neighbour a vertex, and which rings of vertices spread out from the
 * chosen vertex. Faces are read as a flat array of vertex indices, three per triangle. A sorted
 * copy keeps all uses of one vertex next to each other, and a parallel array records where each
 * entry came from. getClicado has to run before the rings are used, because it sets the centre
 * vertex and clears the old rings; getLayer then builds the rings lazily.
 */
package FenvoTia;

import FenvoTia.DefApliMedLoader.ObjectFile;

import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Classe dos vizinhos
 *
 */

public class Neighbors {
    private ObjectFile shape;
    private Point3f vertices[];
    private int facesOrd[];
    private int faces[];
    private int ifaces[];
    private int clicado;
    private Vector camadas;
    private Vector viz;
    int termina;
  
  /*
  * Construtor da classe Neighbors
  * recebe o shape(objecto)
  */ 
    public Neighbors(ObjectFile shape) {
        this.shape = shape;
        viz = new Vector();
        camadas = new Vector();
        vertices = shape.retornaVertices();
        faces = shape.retornaFaces();
        facesOrd = new int[faces.length];
        ifaces = new int[facesOrd.length];
        // ifaces starts as the identity, and the lookups rely on quickSort reordering it in step
        // with facesOrd, so ifaces[i] tells where facesOrd[i] sat in faces.
        for(int i=0;i<facesOrd.length;i++){
           ifaces[i]=i;
           facesOrd[i]=faces[i];
        }
        Ordena.quickSort(facesOrd,ifaces);
        
    }
  /*
  * funcao que procura o vertice mais perto do ponto onde foi clicado
  * recebe a posiçao onde foi clicado
  */  
    public int getClicado(Point3d pos){
       // This is a linear search by Euclidean distance. The strict comparison keeps the lowest
       // index on ties, and the mesh needs at least one vertex because d[0] is read.
       this.clicado=0;
       camadas.clear();
       System.out.println("Procurando ponto: "+pos);
       double d[] = new double[vertices.length];
       for(int i=0;i<vertices.length;i++){
          double x = pos.x-vertices[i].x;
          double y = pos.y-vertices[i].y;
          double z = pos.z-vertices[i].z;
          d[i]=Math.sqrt(Math.pow(x,2.0)+
                                  Math.pow(y,2.0)+
                                  Math.pow(z,2.0));
       }
       double menor=d[0];
       for (int cont=1;cont<d.length;cont++) {
          if (d[cont]<menor) {
             menor=d[cont];
             clicado=cont;
          }
       }
       System.out.println("Ponto mais proximo no obj: "+vertices[clicado]);
       System.out.println("Na posicao: "+clicado);
       return clicado;    
    }
    
  /*
  * funcao que procura os vizinhos do no a deformar
  * recebe a posiçao do vertice do No a deformar
  */   
    public Vector getConnectedNodes(int point) {
        // The search skips to the first entry equal to point in the sorted copy and then visits
        // every triangle using it. idxpos % 3 gives the corner, so idxpos 7 yields faces[6] and
        // faces[8]. A vertex used by no face gets an empty Vector.
        int i = 0;
        while ((i<facesOrd.length)&&(facesOrd[i]!=point)){
           i++;
        }
        viz = new Vector();
        while ((i<facesOrd.length)&&(facesOrd[i]==point)){
           int idxpos=ifaces[i];
           if (idxpos%3 == 0) {
              incluirVetor(viz,faces[idxpos+1],point);
              incluirVetor(viz,faces[idxpos+2],point);
           } else if (idxpos%3 == 1) {
              incluirVetor(viz,faces[idxpos-1],point);
              incluirVetor(viz,faces[idxpos+1],point);
           } else if (idxpos%3 == 2) {
              incluirVetor(viz,faces[idxpos-2],point);
              incluirVetor(viz,faces[idxpos-1],point);
           }
           i++;
        }

        return viz;
    }  
    
    private void incluirVetor(Vector viz, int vizinho, int point) {
       // vizinho is added only when it is neither point itself nor already in the list.
       boolean achou = false;
       if (vizinho==point) achou=true;
       for (int i = 0; i<viz.size() && achou==false;i++) {
          if (((Integer)viz.get(i)).intValue()==vizinho) {
              achou=true;
          }
       }
       if (!achou) viz.addElement(new Integer(vizinho));
    }
    
    public Vector getLayer(int c) {
       // Each call adds at most one layer, so layer c may be requested only after layers 0 to c-1
       // exist, as the sequential calls in deform ensure.
       if (camadas.size()<=c){
          calculaCamada(c);   
       }
       return (Vector)camadas.get(c);     
    }
    
    private void calculaCamada(int c){
       // Layer 0 holds the clicked vertex's neighbours, and layer c holds neighbours of layer c-1
       // that are in no earlier layer, so each ring lies one edge farther out.
       if(c==0){
          camadas.addElement(new Vector());
          procurarVizinhos(clicado,c);
       }else{
          int ca = c-1;
          camadas.addElement(new Vector());
          for(int i=0;i<((Vector)camadas.get(ca)).size();i++){
            procurarVizinhos(((Integer)((Vector)camadas.get(ca)).get(i)).intValue(),c);
          }
       }
    }
    
    private void procurarVizinhos(int pontoBase, int camada){
       int i = 0;
       while ((i<facesOrd.length)&&(facesOrd[i]!=pontoBase)){
           i++;
        }
       while ((i<facesOrd.length)&&(facesOrd[i]==pontoBase)){
           int idxpos=ifaces[i];
           if (idxpos%3 == 0) {
              incluirMatriz(faces[idxpos+1],camada);
              incluirMatriz(faces[idxpos+2],camada);
           } else if (idxpos%3 == 1) {
              incluirMatriz(faces[idxpos-1],camada);
              incluirMatriz(faces[idxpos+1],camada);
           } else if (idxpos%3 == 2) {
              incluirMatriz(faces[idxpos-2],camada);
              incluirMatriz(faces[idxpos-1],camada);
           }
           i++;
        }
    }
    
      
    public int getNumLayers(){
       return camadas.size();
    }
    
    private void incluirMatriz(int vizinho, int camada) {
       // The check covers the centre vertex and layers 0 to camada, so each vertex lands in at
       // most one ring.
       boolean achou = false;
       if (vizinho==clicado) achou=true;
       for(int c=0;c<=camada;c++){
          for(int i = 0;i<((Vector)camadas.get(c)).size();i++){
              if (((Integer)((Vector)camadas.get(c)).get(i)).intValue()==vizinho)
                  achou=true;
          }
       }
       if(!achou)((Vector)camadas.get(camada)).addElement(new Integer(vizinho));
    }
}
