package taldavik.mmiplus;

import anywheresoftware.b4a.BA;

/**
 * Runs the HTTP GET of each httpjob on a thread of its own, keeps a 2xx answer's body in a file
 * named by the job's task id, and completes the job on the main thread.
 */
public class httputils2service {
public static String _tempfolder = "";
public static int _taskcounter = 0;
public static String  _process_globals() throws Exception{
_tempfolder = "";
_taskcounter = 0;
return "";
}
public static String  _submitjob(final httpjob _job) throws Exception{
if (_tempfolder.equals("")) { 
_tempfolder = BA.applicationContext.getCacheDir().toString();
 };
_taskcounter = (int) (_taskcounter+1);
_job._taskid = _taskcounter;
new Thread(new Runnable() {
public void run() {
boolean _success = false;
String _error = "";
try {
java.net.HttpURLConnection _c = (java.net.HttpURLConnection) new java.net.URL(_job._link).openConnection();
int _code = _c.getResponseCode();
if (_code / 100 == 2) { 
java.io.FileOutputStream _out = new java.io.FileOutputStream(new java.io.File(_tempfolder,BA.NumberToString(_job._taskid)));
anywheresoftware.b4a.keywords.Common.File.Copy2(_c.getInputStream(),_out);
_out.close();
_success = true;
 }else {
_error = "Status code: " + _code;
 };
_c.disconnect();
 } 
catch (Exception e) {
_error = e.toString();
 };
try {
_completejob(_job,_success,_error);
 } 
catch (Exception e) {
throw new RuntimeException(e);
 };
}
}, "httpjob " + _job._taskid).start();
return "";
}
/**
 * Called from the job's thread: sets the result, logs a failure and raises jobdone on the main
 * thread.
 */
public static String  _completejob(httpjob _job,boolean _success,String _errormessage) throws Exception{
_job._success = _success;
_job._errormessage = _errormessage;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","ResponseError. Reason: "+_errormessage+", Url: "+_job._link,0);
 };
_job.ba.raiseEventFromDifferentThread(_job,null,0,"jobdone",false,new Object[]{_job});
return "";
}
}
