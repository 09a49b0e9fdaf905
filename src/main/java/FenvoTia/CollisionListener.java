package FenvoTia;

import javax.vecmath.Point3d;

/*Interface de quem recebe o ponto de uma colisão detectada*/
public interface CollisionListener {
    public void collisionPerformed(Point3d ponto);
}
