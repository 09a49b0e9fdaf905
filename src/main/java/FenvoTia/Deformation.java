package FenvoTia;

/*Classe base das deformações: recebe do detector de colisão o ponto a deformar*/
public abstract class Deformation implements CollisionListener {

    public abstract void setParameters(Parameters p);

    public abstract void deform();
}
