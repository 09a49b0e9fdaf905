/*
 * Tests AplicacaoBancoFramework against an embedded Derby database that is built once per class,
 * in a temporary folder, by running BancoFramework.sql from the resources. Before each test both
 * tables are emptied through the shared connection conn and a fresh banco is opened; after each
 * test it is closed. The tests insert, change, list and delete objects, read the dialogs that a
 * query opens, and write, read, update and delete application records. The helper codigo reads
 * codes straight from the tables.
 */
package FenvoTia.Banco;

import static org.junit.Assert.*;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.apache.derby.tools.ij;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*O banco BancoFramework, criado pelo script que vai com o código numa pasta temporária*/
public class AplicacaoBancoFrameworkTest {
    @ClassRule
    public static TemporaryFolder pasta = new TemporaryFolder();
    static Connection conn;
    AplicacaoBancoFramework banco;

    @BeforeClass
    public static void criaBanco() throws Exception {
        // derby.system.home must be set before the first connection, so that the database
        // directory is created inside the temporary folder, which the ClassRule removes after the
        // class.
        System.setProperty("derby.system.home", pasta.getRoot().getPath());
        // This connection stays open for every test; the script, the cleanup deletes and codigo
        // all go through it, separately from the connection that banco opens.
        conn = DriverManager.getConnection("jdbc:derby:BancoFramework;create=true");
        // ij.runScript returns the number of statements that failed, so 0 means the whole script
        // ran.
        assertEquals(0, ij.runScript(conn, AplicacaoBancoFramework.class.getResourceAsStream(
                "BancoFramework.sql"), "UTF-8", System.out, "UTF-8"));
    }

    @Before
    public void abre() throws Exception {
        // Emptying the tables makes each test start from nothing, so the objetos test can expect
        // codes 1, 2 and 3 for its first three objects.
        conn.createStatement().executeUpdate("delete from objetos");
        conn.createStatement().executeUpdate("delete from aplicacoes");
        // A new instance per test opens its own connection in AbrirBanco; fecha closes it again.
        banco = new AplicacaoBancoFramework();
        banco.AbrirBanco();
    }

    @After
    public void fecha(){
        banco.FecharBanco();
    }

    /**
     * Fails the test when no object has that description; otherwise it returns the code of the
     * first matching row.
     */
    private int codigo(String descricao) throws Exception {
        PreparedStatement ps = conn.prepareStatement("select cod_obj from objetos where descricao = ?");
        ps.setString(1, descricao);
        ResultSet r = ps.executeQuery();
        assertTrue(r.next());
        return r.getInt(1);
    }

    // sem order by, a ordem das linhas é a do banco
    private static Vector ordena(Vector v){
        // Sorts a copy, so the caller's Vector is left unchanged; with the natural String order
        // the empty entry comes first.
        Vector c = new Vector(v);
        Collections.sort(c);
        return c;
    }

    @Test
    public void abreEFecha() throws Exception {
        assertFalse(banco.conn.isClosed());
        // An unknown name gives false rather than an error while the connection is open.
        assertFalse(banco.Existe("nenhuma"));
        // Closed here, banco is closed once more by fecha, so a second close must not fail.
        banco.FecharBanco();
        assertTrue(banco.conn.isClosed());
    }

    @Test
    public void objetos() throws Exception {
        assertTrue(banco.InserirDados(" rgao", "Figado", "figado.png"));
        assertTrue(banco.InserirDados("Instrumento M dico", "Pinca", "pinca.png"));
        assertTrue(banco.InserirDados(" rgao", "Rim", "rim.png"));
        // uma descrição maior que a coluna não é gravada
        assertFalse(banco.InserirDados(" rgao", "x".repeat(256), ""));
        // The rejected description took no code, so Rim gets 3 right after Pinca's 2.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(codigo("Figado"), codigo("Pinca"), codigo("Rim")));
        assertEquals("pinca.png", banco.CaminhoImagem("Pinca"));
        // An unknown description gives the empty string, not null.
        assertEquals("", banco.CaminhoImagem("nenhum"));

        // a lista é refeita a cada chamada: o vazio e uma descrição por objeto
        assertEquals(Arrays.asList("", "Figado", "Rim"), ordena(banco.Orgao()));
        assertEquals(Arrays.asList("", "Figado", "Rim"), ordena(banco.Orgao()));
        assertEquals(Arrays.asList("", "Pinca"), ordena(banco.InstrMed()));
        assertEquals(Arrays.asList("", "Pinca"), ordena(banco.InstrMed()));

        // Changing Pinca's type to the type used for Figado and Rim moves it into the Orgao list,
        // as the next two assertions check.
        assertTrue(banco.AlterarDados(" rgao", "Pinca", "outra.png"));
        assertEquals("outra.png", banco.CaminhoImagem("Pinca"));
        assertEquals(Arrays.asList("", "Figado", "Pinca", "Rim"), ordena(banco.Orgao()));

        assertTrue(banco.ExcluirDados("Rim"));
        // The second delete finds no row and returns false.
        assertFalse(banco.ExcluirDados("Rim"));
        // o novo código é o maior mais um
        banco.InserirDados(" rgao", "Baco", "");
        // Once Rim (code 3) is deleted, the codes left are 1 and 2, so the largest plus one gives
        // 3 again.
        assertEquals(3, codigo("Baco"));
    }

    @Test
    public void consultaAbreUmDialogoPorObjeto() throws Exception {
        banco.InserirDados(" rgao", "Coracao", "a.png");
        banco.InserirDados(" rgao", "Coracao", "b.png");
        FutureTask<Boolean> consulta = new FutureTask<>(() -> banco.ConsultarDados("Coracao"));
        new Thread(consulta).start();
        Vector mensagens = new Vector();
        long fim = System.currentTimeMillis()+20000;
        while (!consulta.isDone() && System.currentTimeMillis()<fim){
            for (Window w : Window.getWindows()){
                if (w instanceof JDialog && w.isShowing() && "CONSULTA".equals(((JDialog) w).getTitle())){
                    // Component 0 of the dialog's content pane is expected to be the JOptionPane
                    // that holds the message.
                    JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    mensagens.add(p.getMessage());
                    w.dispose();
                }
            }
            Thread.sleep(50);
        }
        assertTrue(consulta.get());
        // Two objects with the same description give one dialog each, checked in the order they
        // appeared.
        assertEquals(2, mensagens.size());
        assertTrue(((String) mensagens.get(0)).contains("Imagem: a.png"));
        assertTrue(((String) mensagens.get(1)).contains("Imagem: b.png"));
    }

    /**
     * Every stored value is derived from v: with v = 0.125 the translations are (0.125, 1.125,
     * 2.125) and the rotation is 0.125 about y. A new record uses Octree and Anaglifo, an update
     * uses CollisionJava and Mono, so a later read shows which call wrote it.
     */
    private boolean grava(boolean novo, String desc, double v, String org, String inst){
        Vector3d d = new Vector3d(v, v+1, v+2);
        AxisAngle4d a = new AxisAngle4d(0, 1, 0, v);
        Vector3f f = new Vector3f((float) v, 0.5f, -0.25f);
        if (novo) return banco.Gravar(d, d, a, d, d, a, f, 1.5f, 0.25f, 2.0f, v, 0.017f, "Octree",
                                      "MassSpring", "Anaglifo", desc, org, inst);
        return banco.Alterar(d, d, a, d, d, a, f, 1.5f, 0.25f, 2.0f, v, 0.017f, "CollisionJava",
                             "MassSpring", "Mono", desc, org, inst);
    }

    @Test
    public void aplicacoes(){
        banco.InserirDados(" rgao", "Figado", "");
        banco.InserirDados("Instrumento M dico", "Pinca", "");
        banco.InserirDados("Instrumento M dico", "Bisturi", "");
        assertTrue(grava(true, "App1", 0.125, "Figado", "Pinca"));
        assertTrue(grava(true, "App2", 3, "Figado", "Pinca"));
        assertTrue(banco.Existe("App1"));
        assertFalse(banco.Existe("App3"));
        assertEquals(Arrays.asList("", "App1", "App2"), ordena(banco.Aplicacoes()));

        Vector3d eo = new Vector3d(), to = new Vector3d(), ei = new Vector3d(), ti = new Vector3d();
        AxisAngle4d ro = new AxisAngle4d(), ri = new AxisAngle4d();
        Vector3f forca = new Vector3f();
        // LerApp fills these output arrays; as read below, fp receives 1.5, 0.25, 2.0 and 0.017,
        // and dp receives v.
        float fp[] = new float[4];
        double dp[] = new double[1];
        // The text fields come back through these buffers, and the assertion joins them with
        // spaces.
        StringBuffer col = new StringBuffer(), def = new StringBuffer(), est = new StringBuffer(),
                     norg = new StringBuffer(), ninst = new StringBuffer();
        assertTrue(banco.LerApp(eo, to, ro, ei, ti, ri, forca, fp, dp, col, def, est, "App1", norg, ninst));
        Vector3d d = new Vector3d(0.125, 1.125, 2.125);
        assertEquals(Arrays.asList(d, d, d, d), Arrays.asList(eo, to, ei, ti));
        assertEquals(Arrays.asList(new AxisAngle4d(0, 1, 0, 0.125), new AxisAngle4d(0, 1, 0, 0.125)),
                     Arrays.asList(ro, ri));
        assertEquals(new Vector3f(0.125f, 0.5f, -0.25f), forca);
        assertArrayEquals(new float[]{1.5f, 0.25f, 2.0f, 0.017f}, fp, 0.0f);
        assertEquals(0.125, dp[0], 0.0);
        assertEquals("Octree MassSpring Anaglifo Figado Pinca",
                     col+" "+def+" "+est+" "+norg+" "+ninst);
        // An unknown name returns false; fresh buffers keep the earlier ones out of that call.
        assertFalse(banco.LerApp(eo, to, ro, ei, ti, ri, forca, fp, dp, new StringBuffer(),
                new StringBuffer(), new StringBuffer(), "App3", new StringBuffer(), new StringBuffer()));

        // The update uses v = 2 and Bisturi, so the read below finds translation (2, 3, 4).
        assertTrue(grava(false, "App1", 2, "Figado", "Bisturi"));
        // col and ninst are emptied so that the assertion after the next read sees only what that
        // read wrote.
        ninst.setLength(0);
        col.setLength(0);
        banco.LerApp(eo, to, ro, ei, ti, ri, forca, fp, dp, col, def, est, "App1", norg, ninst);
        assertEquals(new Vector3d(2, 3, 4), eo);
        assertEquals("CollisionJava Bisturi", col+" "+ninst);

        // As with ExcluirDados, only the first delete of a name returns true.
        assertTrue(banco.ExcluirApp("App1"));
        assertFalse(banco.ExcluirApp("App1"));
        assertEquals(Arrays.asList("", "App2"), ordena(banco.Aplicacoes()));
    }
}
