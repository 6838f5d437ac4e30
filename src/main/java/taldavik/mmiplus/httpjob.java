package taldavik.mmiplus;

import anywheresoftware.b4a.BA;

/**
 * One HTTP request. _download hands it to httputils2service, which fetches it off the main thread
 * and raises jobdone, with this job as sender, in the module named by _initialize. The body waits
 * in a file of its own until _release.
 */
public class httpjob {
public BA ba;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public String _link = "";
public int _taskid = 0;
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _download(String _link) throws Exception{
this._link = _link;
httputils2service._submitjob(this);
return "";
}
public String  _getstring() throws Exception{
return anywheresoftware.b4a.keywords.Common.File.ReadString(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
return anywheresoftware.b4a.keywords.Common.File.OpenInput(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_b.setObject(android.graphics.BitmapFactory.decodeFile(new java.io.File(httputils2service._tempfolder,BA.NumberToString(_taskid)).toString()));
return _b;
}
public String  _release() throws Exception{
new java.io.File(httputils2service._tempfolder,BA.NumberToString(_taskid)).delete();
return "";
}
}
