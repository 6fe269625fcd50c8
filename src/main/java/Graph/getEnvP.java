package Graph;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Environment texts for the message window: the Java VM's properties, and the Oracle server's
 * banner and NLS parameters of the current connection.
 */
public class getEnvP {

    Graph_2 graph;

    public getEnvP(Graph_2 graph){
        this.graph = graph;
    }

    /** One "name = value" line per system property of the running VM. */
    String getJavaEnv(){
        StringBuffer s = new StringBuffer("Java VM environment:\n  ");
        Properties p = System.getProperties();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            s.append(key).append(" = ").append(p.getProperty(key)).append("\n  ");
        }
        return s.toString();
    }

    /** The server's banner rows followed by its NLS parameters. */
    String getOraEnv(){
        return "Oracle Database:\n  "+new OraBanner(graph).s+"\n  "+new OraNLS(graph).s;
    }
}
