/*
 * Abstract base for network ports. sendGet and sendPost run the request on the calling thread
 * through HttpMsg and block until it finishes. A successful event then goes to the subclass's
 * access, and a failed one to accessErr. accessErr turns the failure into a JSON warning that is
 * also delivered through access.
 */
package com.example.dota.util;

import com.example.dota.d360.R;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 对外提交的接口
 *
 */
public abstract class NormalPort {
        
       public final static String DOUHAO=",";
       public final static int OK=0;
       public final static int ERR=1;
       
       
       /**
        * 
        * @param listener
        * @param content 提交的内容
        * @param action 具体提交的动作
        */
       public final void sendGet(final ActionListener listener,StringBuffer content,final String action){
               // A null content, or a URL without '?', returns without calling the listener at
               // all.
               if(content==null)
               return;
               int index=content.toString().indexOf("?");
               if(index<0)
                       return ;
               ActionEvent ae=HttpMsg.httpGetMsg(content.toString(),action);
               if(ae.type==OK)
             //通用成功
                       access(listener,ae);
               else
          //通用失败处理
                       accessErr(listener,ae);
       }
       
       
       /**
        * 
        * @param listener
        * @param parems 参数集合
        * @param content 网络地址
        * @param action  具体动作
        */
       public final void sendPost(final ActionListener listener,List<NameValuePair> parems,StringBuffer content,final String action){
          // Unlike sendGet, this does not check content for null.
          ActionEvent ae=HttpMsg.httpPostMsg(content.toString(), parems, action);
          if(ae.type==OK)
           //通用成功
                 access(listener,ae);
         else
          //通用失败处理
                 accessErr(listener,ae);
       }
       public  void accessErr(final ActionListener listener,final ActionEvent ae){
    	   // Failures of the "HEART" action are dropped silently. For any other action, parameter
    	   // is replaced with a {"result": ...} JSON string holding the localized net_err text.
    	   if(!ae.action.equals("HEART")){
    	   // ForeKit.setCurrentActivity must have been called first; otherwise getAndroidContext
    	   // returns null and this line throws.
    	   String warn="{\"result\":\""+ForeKit.getAndroidContext().getString(R.string.net_err)+"\"}";
    	   ae.parameter=warn;
           access(listener,ae);	   
    	   }
       }
       public abstract void access(final ActionListener listener,final ActionEvent ae);
       

}
