/*
 * Wraps the network calls that add or remove a collected item (a product when type is 0, a news
 * item when type is 1) or a liked item. It also keeps a comma-separated local copy of the affected
 * ids in the member SharedPreferences. Each public action shows a loading indicator, sets
 * parameters on a lazily created service object that later calls reuse, and hands that object to
 * the NetDataLoader. The callback then removes the indicator, branches on the service's ret code,
 * updates the image and the stored id string, and shows a toast. isCollected and isEnjoyed answer
 * from the stored string alone, with no network call.
 */
package cn.dravetra;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.CollectionServiceImpl;
import cn.dravetra.service.shopmain.EnjoyServiceImpl;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共方法类(收藏，喜欢)
 */
public class PublicMethod {
    private Activity activity;
    /**
     * Loaded on first use from Constants.MEMBER_KEY; holds the "products_id", "news_id" and
     * "likes_id" comma-separated id strings that the callbacks rewrite.
     */
    private SharedPreferences member;
    /**
     * Created once on first use and shared by collection and DeleteCollection, which each set
     * their parameters on it before loading.
     */
    private CollectionServiceImpl collectionServiceImpl; //收藏接口
    /**
     * Created once on first use and shared by enjoy and DeleteEnjoy in the same way.
     */
    private EnjoyServiceImpl njoyServiceImpl;   //喜欢接口
    private NetDataLoader netDataLoader;

    /**
     * Only the loader is built here; the preferences and services wait until an action needs them.
     */
    public PublicMethod(Activity activity){

        this.activity=activity;
        netDataLoader=new NetDataLoader();
    }

    /*添加收藏*/
    public void collection(final int type, final int infoId, final ImageView img){
        // The indicator added here is removed only inside the callback, once the service reports
        // back.
        AppUtil.addLoading(activity);
        if(member==null){
            member=activity.getSharedPreferences(Constants.MEMBER_KEY, 0);
        }
        if(collectionServiceImpl==null){
            collectionServiceImpl=new CollectionServiceImpl(activity);
        }
        collectionServiceImpl.setParameter(type, infoId); //参数

        // The loader calls this with the same service object it was given, so the cast to
        // CollectionServiceImpl holds.
        DataCallback dataCallback=new DataCallback() {
            @Override
            public void dataLoaded(BaseService ds) {
                CollectionServiceImpl cts=(CollectionServiceImpl)ds;
                int ret=cts.getRet();
                AppUtil.removeLoading(activity);
                String tapString=null;
                // The toast texts show the ret codes: 0 is failure, 1 is added, 2 is already in
                // the collection.
                if(ret==0){
                    tapString="收藏失败";
                }
                else if(ret==1){
                    img.setImageResource(R.drawable.collected); //收藏成功设置图片
                    img.setTag("cllected");
                    tapString="添加收藏成功";
                    // The local list is updated only on ret 1, so it mirrors what the server
                    // accepted.
                    if(type==0){
                        String idString=member.getString("products_id", null);   //获取已经收藏的商品ids
                        // Example: stored "3,5" and infoId 7 give "3,5,7"; an empty stored string
                        // gives just "7", with no leading comma.
                        if(idString.length()>0){
                            idString=idString+","+infoId;
                        }else{
                            idString=infoId+"";
                        }
                        Editor editor=member.edit();
                        editor.putString("products_id", idString);
                        // commit writes synchronously, so isCollected sees the new id as soon as
                        // this returns.
                        editor.commit();
                    }
                    else if(type==1){
                        String idString=member.getString("news_id", null);    //获取已经收藏的资讯ids
                        if(idString.length()>0){
                            idString=idString+","+infoId;
                        }else{
                            idString=infoId+"";
                        }
                        Editor editor=member.edit();
                        editor.putString("news_id", idString);
                        editor.commit();
                    }
                }
                else if(ret==2){
                    // On ret 2 the image still switches to the collected state, but the stored id
                    // list is left alone.
                    if(type==0){
                        tapString="商品已存在\"我的收藏\"";
                    }else{
                        tapString="资讯已存在\"我的收藏\"";
                    }
                    img.setImageResource(R.drawable.collected); //已收藏设置图片
                }
                makeToast(tapString);
            }
        };

        // Returns at once; everything after the request happens in dataLoaded.
        netDataLoader.loadData(collectionServiceImpl, dataCallback, 0);
    }

    /*删除收藏*/
    public void DeleteCollection(final int type, final int infoId){
        // Mirrors collection, but the callback removes infoId from the stored list instead of
        // appending it.
        AppUtil.addLoading(activity);
        if(member==null){
            member=activity.getSharedPreferences(Constants.MEMBER_KEY, 0);
        }
        if(collectionServiceImpl==null){
            collectionServiceImpl=new CollectionServiceImpl(activity);
        }
        collectionServiceImpl.setParameter(type, infoId);
        // Switches the shared service to its delete request before the load.
        collectionServiceImpl.isDelete(true); //参数

        DataCallback dataCallback=new DataCallback() {
            @Override
            public void dataLoaded(BaseService ds) {
                CollectionServiceImpl cts=(CollectionServiceImpl)ds;
                int ret=cts.getRet();
                AppUtil.removeLoading(activity);
                String tapString=null;
                if(ret==0){
                    tapString="删除失败";
                }
                else if(ret==1){
                    tapString="删除成功";
                    if(type==0){
                        String idString=member.getString("products_id", null);   //获取已经收藏的商品ids
                        // Example: "3,5,7" splits to [3,5,7]; removing 5 leaves [3,7], which is
                        // rejoined below as "3,7".
                        String[]id=idString.split(","); //解析ids
                        List<String> idList=new ArrayList<String>();
                        for(int i=0;i<id.length;i++){
                            idList.add(id[i]);
                        }
                        // indexOf finds only the first match, so a duplicated id loses a single
                        // copy; an absent id leaves the list unchanged.
                        if(idList.indexOf(String.valueOf(infoId))!=-1){
                            idList.remove(idList.indexOf(String.valueOf(infoId)));
                        }
                        String newId="";
                        // Rejoins with commas between items only, so the last item gets no
                        // trailing comma and an emptied list stores "".
                        for(int k=0;k<idList.size();k++){
                            if(k==idList.size()-1){
                                newId=newId+idList.get(k);
                            }
                            else{
                                newId=newId+idList.get(k)+",";
                            }
                        }
                        // 獲取編輯器
                        Editor editor=member.edit();
                        editor.putString("products_id", newId);    // 存入数据
                        editor.commit();
                    }
                    else if(type==1){
                        String idString=member.getString("news_id", null);    //获取已经收藏的资讯ids
                        String[]id=idString.split(","); //解析ids
                        List<String> idList=new ArrayList<String>();
                        for(int i=0;i<id.length;i++){
                            idList.add(id[i]);
                        }
                        if(idList.indexOf(String.valueOf(infoId))!=-1){
                            idList.remove(idList.indexOf(String.valueOf(infoId)));
                        }
                        String newId="";
                        for(int k=0;k<idList.size();k++){
                            if(k==idList.size()-1){
                                newId=newId+idList.get(k);
                            }
                            else{
                                newId=newId+idList.get(k)+",";
                            }
                        }
                        // 獲取編輯器
                        Editor editor=member.edit();
                        editor.putString("news_id", newId);    // 存入数据
                        editor.commit();
                    }
                }
                makeToast(tapString);
            }
        };

        netDataLoader.loadData(collectionServiceImpl, dataCallback, 0);
    }

    /*添加喜欢*/
    public  void enjoy(final int infoId, final ImageView img){
        // Same flow as collection, using the likes service and the "likes_id" list, with no type
        // split.
        AppUtil.addLoading(activity);
        if(member==null){
            member=activity.getSharedPreferences(Constants.MEMBER_KEY, 0);
        }
        if(njoyServiceImpl==null){
            njoyServiceImpl=new EnjoyServiceImpl(activity);
        }
        njoyServiceImpl.setParameter(infoId);

        DataCallback dataCallback=new DataCallback() {
            @Override
            public void dataLoaded(BaseService ds) {
                EnjoyServiceImpl ets=(EnjoyServiceImpl)ds;
                int ret=ets.getRet();
                AppUtil.removeLoading(activity);
                String tapString=null;
                // As with collections, 0 is failure, 1 is added and 2 is already liked.
                if(ret==0){
                    tapString="喜欢失败";
                }
                else if(ret==1){
                    img.setTag("liked");
                    img.setImageResource(R.drawable.liked); //喜欢成功设置图片
                    tapString="添加喜欢成功";
                    // The new id is appended after a comma to whatever string is stored.
                    String idString=member.getString("likes_id", null);   //获取已经喜欢的ids
                    idString=idString+","+infoId;
                    Editor editor=member.edit();
                    editor.putString("likes_id", idString);
                    editor.commit();
                }
                else if(ret==2){
                    img.setImageResource(R.drawable.liked); //已喜欢设置图片
                    tapString="商品已存在\"我的喜欢\"";
                }
                makeToast(tapString);
            }
        };

        netDataLoader.loadData(njoyServiceImpl, dataCallback, 0);
    }

    /*弹出提示*/
    private void makeToast(String tapString){
        // Shared by every callback to report the result of the ret branch.
        Toast.makeText(activity, tapString, Toast.LENGTH_SHORT).show();
    }

    /*删除喜欢*/
    public  void DeleteEnjoy(final int infoId){
        // Mirrors DeleteCollection for the "likes_id" list, using the same split, first-match
        // removal and rejoin.
        AppUtil.addLoading(activity);
        if(member==null){
            member=activity.getSharedPreferences(Constants.MEMBER_KEY, 0);
        }
        if(njoyServiceImpl==null){
            njoyServiceImpl=new EnjoyServiceImpl(activity);
        }
        njoyServiceImpl.setParameter(infoId);
        // Switches the shared likes service to its delete request.
        njoyServiceImpl.isDelete(true);

        DataCallback dataCallback=new DataCallback() {
            @Override
            public void dataLoaded(BaseService ds) {
                EnjoyServiceImpl ets=(EnjoyServiceImpl)ds;
                int ret=ets.getRet();
                AppUtil.removeLoading(activity);
                String tapString=null;
                if(ret==0){
                    tapString="删除失败";
                }
                else if(ret==1){
                    tapString="删除成功";
                    String idString=member.getString("likes_id", null);   //获取已经喜欢的商品ids
                    String[]id=idString.split(","); //解析ids
                    List<String> idList=new ArrayList<String>();
                    for(int i=0;i<id.length;i++){
                        idList.add(id[i]);
                    }
                    if(idList.indexOf(String.valueOf(infoId))!=-1){
                        idList.remove(idList.indexOf(String.valueOf(infoId)));
                    }
                    String newId="";
                    for(int k=0;k<idList.size();k++){
                        if(k==idList.size()-1){
                            newId=newId+idList.get(k);
                        }
                        else{
                            newId=newId+idList.get(k)+",";
                        }
                    }
                    // 獲取編輯器
                    Editor editor=member.edit();
                    editor.putString("likes_id", newId);    // 存入数据
                    editor.commit();
                }
                makeToast(tapString);
            }
        };

        netDataLoader.loadData(njoyServiceImpl, dataCallback, 0);
    }

    /*判断是否已经收藏*/
    public boolean isCollected(int type, int infoId){
        // Returns false without reading preferences when Constants.USER_ID is not positive, that
        // is, when no user is logged in.
        boolean ret=false;
        if(Constants.USER_ID>0){  //已登录
            if(member==null){
                member=activity.getSharedPreferences(Constants.MEMBER_KEY, 0);
            }
            // A type other than 0 or 1 keeps this "", which splits to a single empty entry that
            // never equals a number, so the result stays false.
            String idString="";
            if(type==0){
                idString=member.getString("products_id", null);
            }
            else if(type==1){
                idString=member.getString("news_id", null);
            }
            String[] id=idString.split(",");
            for(int i=0;i<id.length;i++){
                // The comparison is on decimal strings; the loop does not stop at a match, but ret
                // only ever turns true.
                if((id[i]).equals(infoId+"")){
                    ret=true;
                }
            }
        }
        return ret;
    }

    /*判断是否已经喜欢*/
    public boolean isEnjoyed(int infoId){
        // Same logged-in check and string match as isCollected, against the "likes_id" list.
        boolean ret=false;
        if(Constants.USER_ID>0){  //已登录
            if(member==null){
                member=activity.getSharedPreferences(Constants.MEMBER_KEY, 0);
            }
            String idString=member.getString("likes_id", null);
            String[] id=idString.split(",");
            for(int i=0;i<id.length;i++){
                if((id[i]).equals(infoId+"")){
                    ret=true;
                }
            }
        }
        return ret;
    }
}
