package taldavik.mmiplus;

/**
 * The main module: it holds the process globals of every module, which are initialised once per
 * process, before the first module's create.
 */
public class main {
    private static boolean processGlobalsRun = false;

    public static Class<?> getObject() {
        return main.class;
    }

    public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                main._process_globals();
                starter._process_globals();
                notificationservice._process_globals();
                radio._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
public static String  _process_globals() throws Exception{
return "";
}
}
