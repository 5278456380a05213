/*
 * Keeps weakly held callbacks grouped by integer message type and fans each notified value out to
 * them through a subclass hook. addCallBack and removeCallBack edit one type's list, cleanCallBack
 * strips a callback from every type, and notifyCallBack gathers the type's callbacks followed by
 * those under MESSAGETYPE_ALL. All public methods lock the instance, so delivery runs under that
 * lock; after destory, the next add starts a fresh map.
 */
package com.valrevik.base.callback;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class CallBackManager<C, V> {

    /**
     * Created lazily on the first add and set back to null by destory; methods that find it null
     * act as if nothing is registered.
     */
    protected SparseArray<ArrayList<WeakReference<C>>> mCallBacks;


    // Callbacks registered under this type receive every notified message.
    public static final int MESSAGETYPE_ALL = -1<<31;

    public synchronized void addCallBack(C c){
        addCallBack(MESSAGETYPE_ALL, c);
    }

    public synchronized void addCallBack(int messageType, C c){
        if(c==null)
            return ;
        if(mCallBacks==null){
            mCallBacks = new SparseArray<>();
        }
        ArrayList<WeakReference<C>> list = mCallBacks.get(messageType);
        if(list==null){
            list = new ArrayList<>();
            mCallBacks.put(messageType, list);
        }
        // Each add wraps the callback in a new reference, so adding the same callback twice makes
        // it receive each message twice.
        list.add(new WeakReference<C>(c));
    }

    public synchronized void removeCallBack(int messageType, C c){
        if(c==null || mCallBacks==null)
            return ;
        ArrayList<WeakReference<C>> list = mCallBacks.get(messageType);
        if(list==null)
            return ;
        int size = list.size();
        // Walks backward so removals don't shift the entries still to be checked, and every
        // registration of c under this type goes.
        for(int i=size-1; i>=0; i--){
            WeakReference<C> reference = list.get(i);
            if(reference!=null && c==reference.get()){
                list.remove(reference);
            }
        }
    }

    public synchronized void cleanCallBack(C c){
        if(c==null || mCallBacks==null)
            return ;
        int size = mCallBacks.size();
        for(int i=0; i<size; i++){
            ArrayList<WeakReference<C>> list = mCallBacks.valueAt(i);
            if(list==null)
                return ;
            int size2 = list.size();
            for(int i2=size2-1; i2>=0; i2--){
                WeakReference<C> reference = list.get(i2);
                if(reference!=null && c==reference.get()){
                    list.remove(reference);
                }
            }
        }
    }

    public synchronized void notifyCallBack(int messageType, V v){
        if(v==null)
            return ;
        if(mCallBacks==null)
            return ;
        // The set drops only identical reference objects, so a callback registered under this type
        // and under MESSAGETYPE_ALL holds two references and is called twice.
        LinkedHashSet<WeakReference<C>> callbacks = new LinkedHashSet<WeakReference<C>>();
        {
            ArrayList<WeakReference<C>> list = mCallBacks.get(messageType);
            if(list!=null)
                callbacks.addAll(list);
        }
        if(messageType!=MESSAGETYPE_ALL ){
            ArrayList<WeakReference<C>> list = mCallBacks.get(MESSAGETYPE_ALL);
            if(list!=null){
                callbacks.addAll(list);
            }
        }
        for(WeakReference<C> i: callbacks){
            if(i==null)
                continue;
            // Collected referents are skipped here, but their entries stay in the lists.
            C o = i.get();
            if(o==null)
                continue;
            sendValueToSingleCallback(o, v);
        }
    }

    public synchronized void destory(){
        if(mCallBacks!=null){
            mCallBacks.clear();
            mCallBacks = null;
        }
    }

    /**
     * Called with the manager's lock held, once per live callback in turn.
     */
    protected abstract void sendValueToSingleCallback(C c, V v);



}
