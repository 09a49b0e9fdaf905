/*
 * Keeps one embedded Apache Derby JDBC connection and one shared Statement, and uses them to store
 * and read two tables: objetos, a catalog of objects with type, description and image path, and
 * aplicacoes, saved setups that link an organ object and an instrument object with scale,
 * translation, rotation, deformation, collision and stereo parameters. AbrirBanco must run first
 * because every other method uses conn or stm, and FecharBanco ends the session. Objects and
 * applications are found by their descricao text, and new numeric codes are one more than the
 * current maximum. The query methods all reassign the shared result field. Most SQL errors are
 * caught, printed and turned into return values instead of being thrown.
 */
package FenvoTia.Banco;

import java.net.URL;
import java.security.CodeSource;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class AplicacaoBancoFramework {

    // conexão com a base de dados
      Connection conn = null;
    /**
     * Created once in AbrirBanco and reused by the fixed-text queries. Under JDBC, running a new
     * query on the same Statement closes the ResultSet it returned before.
     */
    Statement stm;
    
    /**
     * Only used in the startup log message of AbrirBanco.
     */
    public String framework = "incorporado";
    /**
     * Class name loaded by reflection in AbrirBanco so the driver is available to DriverManager
     * before the connection is requested.
     */
    public String driver = "org.apache.derby.jdbc.EmbeddedDriver";
    /**
     * Prefix joined with the database name BancoFramework in AbrirBanco to give the JDBC URL
     * jdbc:derby:BancoFramework.
     */
    public String protocol = "jdbc:derby:";
    private int cod, tipo;
    private String descricao, imagem;
    /**
     * Replaced by a fresh list on each successful call of Orgao, which returns it; the old
     * instance stays if the query fails before the replacement.
     */
    private Vector orgao = new Vector(30);
    /**
     * Same lifecycle as orgao, but filled by InstrMed.
     */
    private Vector instrumento_medico = new Vector(30);
    private JTextField jTextFieldImagem, jTextFieldDescricao, jTextFieldTipo;
    /**
     * Shared by the query methods, so any call replaces the cursor left by the previous one; no
     * method expects it to survive across calls.
     */
    ResultSet result = null;
 
    /**
     * Opens nothing; AbrirBanco has to be called before any data method.
     */
    public AplicacaoBancoFramework() {
     
     
    }

    public static void main(String[] args) {
        }
    
    /**
     * Loads the driver, connects, creates stm and turns on auto-commit, in that order. Any failure
     * is only printed, so conn or stm may stay null and callers get no signal beyond the console
     * message.
     */
    public void AbrirBanco(){
         try {
             System.out.println("Iniciando AplicacaoBancoFramework em modo " + framework + ".\n");

             //Carrega o driver java apropriado
             Class.forName(driver).newInstance();
             System.out.println("Carregando o Driver apropriado.\n");

             // conecta ao banco
             

             CodeSource src =  AplicacaoBancoFramework.class.getProtectionDomain().getCodeSource();
             // Builds a URL for BancoFramework beside the location the class was loaded from, and
             // prints it at 59. The connection at 61 does not use this path.
             URL url = new URL(src.getLocation(),"BancoFramework");
             String caminho = url.toString();
             System.out.println(caminho);

              // The relative name is resolved by Derby against its system home or working
              // directory. The URL has no create attribute, so the database must already exist
              // there.
              conn = DriverManager.getConnection(protocol + "BancoFramework");
             System.out.println("Conectado ao BancoFramework.\n");

              //  cria o Statement usado nas consultas
             stm = conn.createStatement();


             // "liga" o autoCommit para gravar no banco sem processos extras
             conn.setAutoCommit(true);
            }
        
      catch (Exception e) {
          System.out.println("N o foi poss vel Conectar ao Banco " + e.getMessage() + "\n");
      }

    }


    /**
     * Inserts an object with t as its type, d as its description and i as its image path, and
     * returns false only when an SQLException occurs.
     */
    public boolean InserirDados(String t, String d, String i) {

        int Cod = 0;
        int NovoCod = 1;
        try {
                 // Reads the highest cod_obj. On an empty table there is no row and NovoCod stays
                 // 1; with a maximum of 7 the new object gets 8.
                 result = stm.executeQuery("select cod_obj from objetos where cod_obj = " + "(select max(cod_obj) from objetos)");

                 if ( result.next() ) {
                     Cod = result.getInt( "cod_obj" );
                     NovoCod = Cod + 1;

                 }

                // The insert has no column list, so values fill the table's columns in declared
                // order: the code first, then t, d and i as the second to fourth columns.
                String query = "insert into objetos values(" + NovoCod + ",?,?,?)";
                PreparedStatement ps = conn.prepareStatement(query);
                ps.setString(1, t);
                ps.setString(2, d);
                ps.setString(3, i);
                ps.executeUpdate();

        }catch (SQLException e) {

        System.out.println("Erro na Inser  o: " + e.getMessage() + "\n");
        return false;
        }
        return true;
    }


    /**
     * Inserts a new aplicacoes row. The organ and instrument are given by description and stored
     * by their cod_obj. The four text settings are bound as parameters, and the numeric values are
     * written into the SQL text.
     */
    public boolean Gravar(Vector3d escala_org, Vector3d trans_org, AxisAngle4d rot_org,
                        Vector3d escala_instr_med, Vector3d trans_instr_med, AxisAngle4d rot_instr_med,
                        Vector3f forca,float massa, float damp, float cte, double dist_eucl, float paralaxe,
                        String col, String def, String est, String desc, String norg, String ninst)
    {
            // Becomes false only in the catch block; any path that finishes the insert returns
            // true.
            boolean ok = true;
            int Cod = 0;
            int obj = 0;
            int NovoCod = 1;
            int inst = 0;


            try {

                // Console trace of the incoming vectors and physics values before anything is
                // written.
                System.out.println("Escala_Org_X = " + escala_org.x);
                System.out.println("Escala_Org_Y = " + escala_org.y);
                System.out.println("Escala_Org_Z = " + escala_org.z);
                System.out.println("Trans_Org_X = " + trans_org.x);
                System.out.println("Trans_Org_Y = " + trans_org.y);
                System.out.println("Trans_Org_Z = " + trans_org.z);
                System.out.println("Rotacao_Org_X = " + rot_org.x);
                System.out.println("Rotacao_Org_Y = " + rot_org.y);
                System.out.println("Rotacao_Org_Z = " + rot_org.z);
                System.out.println("Escala_Instr_Med_X = " + escala_instr_med.x);
                System.out.println("Escala_Instr_Med_Y = " + escala_instr_med.y);
                System.out.println("Escala_Instr_Med_Z = " + escala_instr_med.z);
                System.out.println("Trans_Instr_Med_X = " + trans_instr_med.x);
                System.out.println("Trans_Instr_Med_Y = " + trans_instr_med.y);
                System.out.println("Trans_Instr_Med_Z = " + trans_instr_med.z);
                System.out.println("Rot_Instr_Med_X = " + rot_instr_med.x);
                System.out.println("Rot_Instr_Med_Y = " + rot_instr_med.y);
                System.out.println("Rot_Instr_Med_Z = " + rot_instr_med.z);
                System.out.println("Forca_X = " + forca.x);
                System.out.println("Forca_Y = " + forca.y);
                System.out.println("Forca_Z = " + forca.z);
                System.out.println("DistEucl = " + dist_eucl);
                System.out.println("mass = " + massa);
                System.out.println("damping = " + damp);
                System.out.println("ConstSpring = " + cte);
                  
                 // Same max plus one scheme as InserirDados, applied to cod_apli; an empty table
                 // gives code 1.
                 result = stm.executeQuery("select cod_apli from aplicacoes where cod_apli = " + "(select max(cod_apli) from aplicacoes)");
                 if ( result.next() ) {
                     Cod = result.getInt( "cod_apli" );
                     NovoCod = Cod + 1;
                 }

                 // Resolves the organ description to its cod_obj. If several objects share the
                 // description, the loop keeps the last row read; if none match, obj stays 0 and 0
                 // is stored.
                 PreparedStatement psOrg = conn.prepareStatement("select cod_obj from objetos where descricao = ?");
                 psOrg.setString(1, norg);
                 result = psOrg.executeQuery();
                 while ( result.next() ) {
                     obj = result.getInt( "cod_obj" );
                 
                 }

                 // Same lookup for the instrument description, defaulting to 0 when no object
                 // matches.
                 PreparedStatement psInst = conn.prepareStatement("select cod_obj from objetos where descricao = ?");
                 psInst.setString(1, ninst);
                 result = psInst.executeQuery();
                 while ( result.next() ) {
                     inst = result.getInt( "cod_obj" );
                 }

 
                 // The column list and the values list must stay in the same order. The numbers
                 // are concatenated through Java's string conversion, so 1.5 becomes the literal
                 // 1.5, and only the four text fields become ? placeholders.
                 String query = "insert into aplicacoes (cod_apli, cod_orgao, cod_instr_med,"
                                   + " descricao, colisao, deformacao, estereoscopia, org_escala_x,"
                                   + " org_escala_y, org_escala_z, org_translacao_x, org_translacao_y,"
                                   + " org_translacao_z, org_rotacao_x, org_rotacao_y, org_rotacao_z,"
                                   + " org_rotacao_ang, instr_escala_x, instr_escala_y, instr_escala_z,"
                                   + " instr_translacao_x, instr_translacao_y, instr_translacao_z, instr_rotacao_x,"
                                   + " instr_rotacao_y, instr_rotacao_z, instr_rotacao_ang, def_forca_x,"
                                   + " def_forca_y, def_forca_z, def_massa, def_damping, def_const_mola," 
                                   +" col_dist_euclm, est_paralaxe) values("
                               + NovoCod + "," + obj + "," + inst
                               + ",?,?,?,?," + escala_org.x
                               + "," + escala_org.y + "," + escala_org.z +"," + trans_org.x
                               + "," + trans_org.y + "," + trans_org.z + "," + rot_org.x
                               + "," + rot_org.y + "," + rot_org.z + "," + rot_org.angle
                               + "," + escala_instr_med.x + "," + escala_instr_med.y + "," + escala_instr_med.z
                               + "," + trans_instr_med.x + "," + trans_instr_med.y + "," + trans_instr_med.z
                               + "," + rot_instr_med.x + "," + rot_instr_med.y + "," + rot_instr_med.z
                               + "," + rot_instr_med.angle + "," + forca.x + "," + forca.y + "," + forca.z
                               + "," + massa + ","+ damp + "," + cte + "," + dist_eucl + "," + paralaxe + ")";



                 // Parameter indexes follow the order of the ? marks in the values list:
                 // descricao, colisao, deformacao, estereoscopia.
                 PreparedStatement ps = conn.prepareStatement(query);
                 ps.setString(1, desc);
                 ps.setString(2, col);
                 ps.setString(3, def);
                 ps.setString(4, est);
                 ps.executeUpdate();
               }catch (SQLException e) {
                                System.out.println("Erro na Grava  o: " + e.getMessage() + "\n");
                                ok = false;
                       }

                       return ok;

    }


    /**
     * Returns the image path of the object with this description. If several objects match, the
     * last row read wins; if none match or the query fails, it returns an empty string.
     */
    public String CaminhoImagem(String descr){
        String Imagem = "";

        try {
            String sql = "select imagem from objetos where descricao = ?";
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setString(1, descr);
            result = ps.executeQuery();

            while (result.next()) {
                Imagem = result.getString("imagem");
            }
        } catch (SQLException e) {
            System.out.println("Erro: " + e.getMessage() + "\n");

}
return Imagem;
}



    /**
     * Updates type and image path of every object whose description is d. It returns true whenever
     * no SQLException occurs, even if no row matched, because the update count is not checked.
     */
    public boolean AlterarDados(String t, String d, String i) {

        boolean testa = false;
        try {
                String query = "update objetos set tipo = ?, imagem = ? where descricao = ?";
                PreparedStatement ps = conn.prepareStatement(query);
                ps.setString(1, t);
                ps.setString(2, i);
                ps.setString(3, d);
                ps.executeUpdate();
                testa = true;

            return testa;
        }catch (SQLException e) {

        System.out.println("Erro na Altera  o: " + e.getMessage() + "\n");
        testa = false;
        return testa;
        }

    }

    /**
     * Unlike AlterarDados, checks the update count: true only if at least one object with
     * description d was deleted. It returns false when nothing matched or the delete failed.
     */
    public boolean ExcluirDados(String d) {

        boolean testa = false;
        try {
                String query = "delete from objetos where descricao = ?";
                PreparedStatement ps = conn.prepareStatement(query);
                ps.setString(1, d);
                int linhas = ps.executeUpdate();
                if(linhas>0) testa = true;
                else testa = false;

        }catch (SQLException e) {

        System.out.println("Erro na Exclus o: " + e.getMessage() + "\n");

        }

        return testa;
    }


    /**
     * Returns the descriptions of the objects whose tipo equals the literal in the query. The list
     * starts with an empty string followed by one entry per row.
     */
    public Vector Orgao() {
        String Descricao;

         try {

         // The tipo literal must match, character for character, the type text stored through
         // InserirDados or AlterarDados, or the list holds only the empty entry.
         result = stm.executeQuery("SELECT descricao FROM objetos where tipo = ' rgao'");


             // Replaced on each call so earlier results don't pile up. If reading fails partway,
             // the partly filled list is returned.
             orgao = new Vector(30);
             orgao.add("");
             while ( result.next() ) {

                 Descricao = result.getString( "descricao" );
                 orgao.add(Descricao);
             }

         }
        
        catch (SQLException e) {

         System.out.println("Erro no Vetor: " + e.getMessage() + "\n");

        }

        return orgao;
    }

        /**
         * Same as Orgao, for the instrument type literal, storing into instrumento_medico.
         */
        public Vector InstrMed() {
         String DescricaoI;
         try {

         result = stm.executeQuery("SELECT descricao FROM objetos where tipo = 'Instrumento M dico'");

             // A new list per call; after an error the caller gets the old list or a partial one,
             // depending on where the failure happened.
             instrumento_medico = new Vector(30);
             instrumento_medico.add("");
             while ( result.next() ) {

                 DescricaoI = result.getString( "descricao" );
                 instrumento_medico.add(DescricaoI);
             }

         }
        
        catch (SQLException e) {

         System.out.println("Erro no Vetor: " + e.getMessage() + "\n");

        }
         return instrumento_medico;
    }


    /**
     * Shows one modal information dialog per matching object, each blocking until dismissed. It
     * returns true after any successful query, including one that matched nothing.
     */
    public boolean ConsultarDados(String d) {

        boolean testa = false;
        String str = "";
        try { 
                PreparedStatement ps = conn.prepareStatement("SELECT cod_obj, tipo, descricao, imagem FROM objetos WHERE descricao = ?");
                ps.setString(1, d);
                result = ps.executeQuery();

              
                while ( result.next() ) {
                    int Codigo = result.getInt( "cod_obj" );
                    String Tipo = result.getString( "tipo" );
                    String Descricao = result.getString( "descricao" );
                    String Imagem = result.getString( "imagem" );
                     // Text is rebuilt for each row, so each dialog shows just that row's code,
                     // type, description and image path.
                     str = "Codigo: " + Codigo + "\n" + "Tipo: " + Tipo + "\n" + "Descri  o: " + Descricao + "\n" + "Imagem: " + Imagem;
                     JOptionPane.showMessageDialog(null, str, "CONSULTA", JOptionPane.INFORMATION_MESSAGE);
                }

                testa = true;

        }catch (SQLException e) {

        System.out.println("Erro na Consulta: " + e.getMessage() + "\n");
        testa = false;
        }


        return testa;
    }


    /**
     * Catches Exception, so a connection that AbrirBanco never opened, leaving conn null, is
     * reported through the stack trace and message instead of being thrown.
     */
    public void FecharBanco(){

    // libera a conexão com a base de dados assegurando que esteja desligado
    try {
      conn.close();
      System.out.println("Base de dados fechada!\n");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Problema no fechamento da Base de Dados!\n");
    }
    }

    /**
     * Overwrites the application named desc with new settings. Resolution of the organ and
     * instrument and the parameter binding work as in Gravar, but the row is chosen by its
     * existing cod_apli instead of a new code.
     */
    public boolean Alterar(Vector3d escala_org, Vector3d trans_org, AxisAngle4d rot_org,
                        Vector3d escala_instr_med, Vector3d trans_instr_med, AxisAngle4d rot_instr_med,
                        Vector3f forca, float massa, float damp, float cte, double dist_eucl, float paralaxe,
                        String col, String def, String est, String desc, String norg, String ninst)
    {
            boolean ok = true;
            int Cod = 0;
            int obj = 0;
            int NovoCod = 1;
            int inst = 0;

            try {

                System.out.println("Escala_Org_X = " + escala_org.x);
                System.out.println("Escala_Org_Y = " + escala_org.y);
                System.out.println("Escala_Org_Z = " + escala_org.z);
                System.out.println("Trans_Org_X = " + trans_org.x);
                System.out.println("Trans_Org_Y = " + trans_org.y);
                System.out.println("Trans_Org_Z = " + trans_org.z);
                System.out.println("Rotacao_Org_X = " + rot_org.x);
                System.out.println("Rotacao_Org_Y = " + rot_org.y);
                System.out.println("Rotacao_Org_Z = " + rot_org.z);
                System.out.println("Escala_Instr_Med_X = " + escala_instr_med.x);
                System.out.println("Escala_Instr_Med_Y = " + escala_instr_med.y);
                System.out.println("Escala_Instr_Med_Z = " + escala_instr_med.z);
                System.out.println("Trans_Instr_Med_X = " + trans_instr_med.x);
                System.out.println("Trans_Instr_Med_Y = " + trans_instr_med.y);
                System.out.println("Trans_Instr_Med_Z = " + trans_instr_med.z);
                System.out.println("Rot_Instr_Med_X = " + rot_instr_med.x);
                System.out.println("Rot_Instr_Med_Y = " + rot_instr_med.y);
                System.out.println("Rot_Instr_Med_Z = " + rot_instr_med.z);
                System.out.println("Forca_X = " + forca.x);
                System.out.println("Forca_Y = " + forca.y);
                System.out.println("Forca_Z = " + forca.z);
                System.out.println("DistEucl = " + dist_eucl);
                System.out.println("mass = " + massa);
                System.out.println("damping = " + damp);
                System.out.println("ConstSpring = " + cte);
                  
                 // Finds the code of the application by description. If none exists, Cod stays 0
                 // and the update at 462 targets cod_apli = 0.
                 PreparedStatement psApp = conn.prepareStatement("select cod_apli from aplicacoes where descricao = ?");
                 psApp.setString(1, desc);
                 result = psApp.executeQuery();
                 if ( result.next() ) {
                     Cod = result.getInt( "cod_apli" );
                     NovoCod = Cod;
                 }

                 // Last matching object wins; 0 when the organ description is not found.
                 PreparedStatement psOrg = conn.prepareStatement("select cod_obj from objetos where descricao = ?");
                 psOrg.setString(1, norg);
                 result = psOrg.executeQuery();
                 while ( result.next() ) {
                     obj = result.getInt( "cod_obj" );
                 
                 }

                 // Same resolution for the instrument, defaulting to 0.
                 PreparedStatement psInst = conn.prepareStatement("select cod_obj from objetos where descricao = ?");
                 psInst.setString(1, ninst);
                 result = psInst.executeQuery();
                 while ( result.next() ) {
                     inst = result.getInt( "cod_obj" );
                 }

                // Builds the SET list in pieces. Only descricao, colisao, deformacao and
                // estereoscopia are placeholders, bound in that order at 464 to 467.
                String query = "update aplicacoes set cod_orgao = " + obj
                                  + ", cod_instr_med = " + inst;
                // descricao is set to the same desc used for the lookup, so the application keeps
                // its name.
                query+= ", descricao = ?, colisao = ?, deformacao = ?";
                query+= ", estereoscopia = ?";
                query+= ", org_escala_x = " + escala_org.x
                                  + ", org_escala_y = " + escala_org.y
                                  + ", org_escala_z = " + escala_org.z;
                query+= ", org_translacao_x = " + trans_org.x
                                  + ", org_translacao_y = " + trans_org.y
                                  + ", org_translacao_z = " + trans_org.z;
                query+=", org_rotacao_x = " + rot_org.x
                                  + ", org_rotacao_y = " + rot_org.y
                                  + ", org_rotacao_z = " + rot_org.z
                                  + ", org_rotacao_ang = " + rot_org.angle;
                query+= ", instr_escala_x = " + escala_instr_med.x
                                  + ", instr_escala_y = " + escala_instr_med.y
                                  + ", instr_escala_z = " + escala_instr_med.z;
                query+= ", instr_translacao_x = " + trans_instr_med.x
                                  + ", instr_translacao_y = " + trans_instr_med.y
                                  + ", instr_translacao_z = " + trans_instr_med.z;
                query+= ", instr_rotacao_x = " + rot_instr_med.x
                                  + ", instr_rotacao_y = " + rot_instr_med.y
                                  + ", instr_rotacao_z = " + rot_instr_med.z
                                  + ", instr_rotacao_ang = " + rot_instr_med.angle;
                query+= ", def_forca_x = " + forca.x
                                  + ", def_forca_y = " + forca.y
                                  + ", def_forca_z = " + forca.z;
                query+= ", def_massa = " + massa
                                  + ", def_damping = " + damp
                                  + ", def_const_mola = " + cte;
                query+= ", col_dist_euclm = " + dist_eucl
                                   + ", est_paralaxe = " + paralaxe;
                // Restricts the update to the code found at 407; without this clause every
                // application row would be overwritten.
                query+= " where cod_apli = "+Cod;
                PreparedStatement ps = conn.prepareStatement(query);
                ps.setString(1, desc);
                ps.setString(2, col);
                ps.setString(3, def);
                ps.setString(4, est);
                ps.executeUpdate();

               }catch (SQLException e) {
                                System.out.println("Erro na Grava  o: " + e.getMessage() + "\n");
                                ok = false;
                       }

                       return ok;

    }

    /**
     * True when at least one application has this description. It also returns true on any
     * exception, so callers treat a failed check as if the name already exists.
     */
    public boolean Existe(String appName){
        try {
            PreparedStatement ps = conn.prepareStatement("select cod_apli from aplicacoes where descricao = ?");
            ps.setString(1, appName);
            result = ps.executeQuery();
            if (!result.next()) return false;
            return true;
        }
        catch (Exception e) {
            return true;
        }
    }

    /**
     * Lists all application descriptions after a leading empty string. On SQLException it returns
     * null, unlike Orgao and InstrMed, which return a list.
     */
    public Vector Aplicacoes() {
         String Descricao;

         try {

         result = stm.executeQuery("SELECT descricao FROM aplicacoes");
         Vector apps = new Vector(30);
         
         apps.add("");
         while ( result.next() ) {

                 Descricao = result.getString( "descricao" );
                 apps.add(Descricao);
             }

         return apps;
         }
        
        catch (SQLException e) {

         System.out.println("Erro no Vetor: " + e.getMessage() + "\n");

        return null;
        }
    }

    /**
     * Loads the application named desc into the caller's objects. fparams needs at least four
     * slots and dparams at least one, and the StringBuffers receive text at index 0, so empty
     * buffers should be passed. It returns false if the name is unknown or anything throws, and
     * fields set before the failure stay changed.
     */
    public boolean LerApp(Vector3d eo,Vector3d to,AxisAngle4d ro,Vector3d ei,
                            Vector3d ti,AxisAngle4d ri,Vector3f forca,float[] fparams,
                            double[] dparams,StringBuffer col,StringBuffer def,StringBuffer est,
                            String desc, StringBuffer norg, StringBuffer ninst){

        try {
            PreparedStatement ps = conn.prepareStatement("SELECT * FROM aplicacoes where descricao = ?");
            ps.setString(1, desc);
            result = ps.executeQuery();
            if (!result.next()) return false;

            // Formatting then parsing with this pattern rounds to at most three decimals
            // (HALF_EVEN by default); a stored 1.23456 comes back as 1.235. Format and parse use
            // the same instance, so the locale's decimal separator does not matter.
            DecimalFormat df = new DecimalFormat("#########.###");
            // Both codes are read now because result is reassigned by the object queries at 574
            // and 578, after which this row can't be read.
            int codOrg = result.getInt("COD_ORGAO");
            int codIns = result.getInt("COD_INSTR_MED");
            //aqui se deve certificar de que o objeto está no banco ??
            //ou nao? acho que sim..

            col.insert(0,result.getString("COLISAO"));
            // Each text setting is inserted before any text the buffer already holds.
            def.insert(0,result.getString("DEFORMACAO"));
            est.insert(0,result.getString("ESTEREOSCOPIA"));

            // The float column is widened to double only after rounding, so the vector gets the
            // three-decimal value and not the float's extra binary digits.
            eo.x = df.parse(df.format(result.getFloat("ORG_ESCALA_X"))).doubleValue();
            eo.y = df.parse(df.format(result.getFloat("ORG_ESCALA_Y"))).doubleValue();
            eo.z = df.parse(df.format(result.getFloat("ORG_ESCALA_Z"))).doubleValue();

            to.x = df.parse(df.format(result.getFloat("ORG_TRANSLACAO_X"))).doubleValue();
            to.y = df.parse(df.format(result.getFloat("ORG_TRANSLACAO_Y"))).doubleValue();
            to.z = df.parse(df.format(result.getFloat("ORG_TRANSLACAO_Z"))).doubleValue();

            ro.x = df.parse(df.format(result.getFloat("ORG_ROTACAO_X"))).doubleValue();
            ro.y = df.parse(df.format(result.getFloat("ORG_ROTACAO_Y"))).doubleValue();
            ro.z = df.parse(df.format(result.getFloat("ORG_ROTACAO_Z"))).doubleValue();
            ro.angle = df.parse(df.format(result.getFloat("ORG_ROTACAO_ANG"))).doubleValue();

            ei.x = df.parse(df.format(result.getFloat("INSTR_ESCALA_X"))).doubleValue();
            ei.y = df.parse(df.format(result.getFloat("INSTR_ESCALA_Y"))).doubleValue();
            ei.z = df.parse(df.format(result.getFloat("INSTR_ESCALA_Z"))).doubleValue();

            ti.x = df.parse(df.format(result.getFloat("INSTR_TRANSLACAO_X"))).doubleValue();
            ti.y = df.parse(df.format(result.getFloat("INSTR_TRANSLACAO_Y"))).doubleValue();
            ti.z = df.parse(df.format(result.getFloat("INSTR_TRANSLACAO_Z"))).doubleValue();

            ri.x = df.parse(df.format(result.getFloat("INSTR_ROTACAO_X"))).doubleValue();
            ri.y = df.parse(df.format(result.getFloat("INSTR_ROTACAO_Y"))).doubleValue();
            ri.z = df.parse(df.format(result.getFloat("INSTR_ROTACAO_Z"))).doubleValue();
            ri.angle = df.parse(df.format(result.getFloat("INSTR_ROTACAO_ANG"))).doubleValue();

            // Force and the float parameters are copied directly, without the three-decimal
            // rounding used for the vectors.
            forca.x = result.getFloat("DEF_FORCA_X");
            forca.y = result.getFloat("DEF_FORCA_Y");
            forca.z = result.getFloat("DEF_FORCA_Z");
            // Fixed slot layout in fparams: 0 mass, 1 damping, 2 spring constant, 3 parallax;
            // callers must read the same indexes.
            fparams[0] = result.getFloat("DEF_MASSA");
            fparams[1] = result.getFloat("DEF_DAMPING");
            fparams[2] = result.getFloat("DEF_CONST_MOLA");
            fparams[3] = result.getFloat("EST_PARALAXE");
            // The one double parameter, the Euclidean distance, goes in dparams[0], rounded like
            // the vectors.
            dparams[0] = df.parse(df.format(result.getDouble("COL_DIST_EUCLM"))).doubleValue();

            // Turns the stored organ code back into its description. If the object no longer
            // exists, only a message is printed, norg stays unchanged and the method still returns
            // true.
            result = stm.executeQuery("SELECT descricao FROM objetos where cod_obj = " + codOrg);
            if (result.next() ) norg.insert(0,result.getString("DESCRICAO"));
            else System.out.println("erro ao procurar o objeto no banco");

            // Same reverse lookup for the instrument code into ninst.
            result = stm.executeQuery("SELECT descricao FROM objetos where cod_obj = " + codIns);
            if (result.next() ) ninst.insert(0,result.getString("DESCRICAO"));
            else System.out.println("erro ao procurar o objeto no banco");
        }

        catch (Exception e) {

        e.printStackTrace();
        return false;
        }

        return true;
    }


    /**
     * Deletes applications whose description is d, returning true only if at least one row was
     * removed and false when none matched or the delete failed.
     */
    public boolean ExcluirApp(String d) {

        boolean testa = false;
        try {
                String query = "delete from aplicacoes where descricao = ?";
                PreparedStatement ps = conn.prepareStatement(query);
                ps.setString(1, d);
                int linhas = ps.executeUpdate();
                if(linhas>0) testa = true;
                else testa = false;

        }catch (SQLException e) {

        System.out.println("Erro na Exclus o: " + e.getMessage() + "\n");

        }

        return testa;
    }
}
