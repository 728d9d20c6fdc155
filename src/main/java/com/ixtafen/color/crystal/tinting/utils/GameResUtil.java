/*
 * Loads an encrypted game resource file and records it as a row in the image table. The file bytes
 * are decrypted with AES128 and the app key, and the text is parsed by Gson into a GameResInfo. A
 * row is inserted if its code is new; otherwise only the stored paths of the existing row are
 * updated. For non-http index paths, a matching PNG bundled in assets is then copied to the index
 * path. The ExtrasInfo overload builds and inserts a row from already parsed info, with no
 * decryption and no check for an existing code.
 */
package com.ixtafen.color.crystal.tinting.utils;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.model.ExtrasInfo;
import com.ixtafen.color.crystal.tinting.model.GameResInfo;
import com.ixtafen.color.crystal.tinting.utils.security.AES128;
import com.ixtafen.color.crystal.tinting.utils.security.AES128Base;
import com.google.gson.Gson;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class GameResUtil {

    /**
     * Uses a fixed showAt timestamp and version 0 for the resource.
     */
    public static void toDatabase(String targetPath,String encodePath,String name){
        toDatabase(targetPath, encodePath, name,1526313600000L,0);
    }

    public static void toDatabase(String targetPath,String encodePath,String name,long showAt,int version){
        // Reads the whole file from offset 0 into memory; the file length is cast to int.
        byte[] bytes = FileUtil.Reader.readFileToBytes(0,(int)new File(targetPath).length(),targetPath);
        AES128Base aes128 = new AES128(50);
        String config = null;
        try {
            // Decrypts the bytes and reads the result as UTF-8 text. Any key-encoding or cipher
            // exception is printed and leaves config null, so the method then returns without
            // touching the database or assets.
            config = new String(aes128.decrypt(bytes,AppConstantUtil.KEY.getBytes("UTF-8")), Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        if(config!=null) {
            GameResInfo gameResInfo = null;
            try{
                // A Gson parse failure leaves gameResInfo null, which skips both the database work
                // and the asset copy.
                gameResInfo = new Gson().fromJson(config, GameResInfo.class);
            }catch (Exception e){

            }
            if(gameResInfo!=null) {
                // A new code gets a full row. For a code already stored, only indexPath and path
                // change, so its type, price, showAt, version and group stay as before.
                if (TbImageDAO.getImageByCode(gameResInfo.code) == null) {
                    TbImageObj tbImageObj = new TbImageObj();
                    tbImageObj.code = gameResInfo.code;
                    tbImageObj.name = name;
                    tbImageObj.path = targetPath;
                    tbImageObj.indexPath = encodePath;
                    // Type is picked in priority order: free 0, video 2, locked 3, otherwise 1.
                    // For example, isFree false, canVideo true and isLock true gives 2, because
                    // canVideo is tested before isLock.
                    tbImageObj.type = gameResInfo.isFree ? 0 : gameResInfo.canVideo ? 2 : gameResInfo.isLock ? 3 : 1;
                    tbImageObj.price = gameResInfo.price;
                    tbImageObj.colorGroupSize = gameResInfo.colorGroupSize;
                    tbImageObj.layerNum = gameResInfo.layerNum;
                    tbImageObj.showAt = showAt;
                    tbImageObj.version = version;
                    tbImageObj.lockType = gameResInfo.lockType;
                    // The theme "default" means no group. Any other theme is looked up by name,
                    // and an unknown name leaves groupCode unset.
                    if(!gameResInfo.theme.equals("default")) {
                        TbImageGroupObj tbImageGroupByName = TbImageGroupDAO.getImageGroupByName(gameResInfo.theme);
                        if(tbImageGroupByName!=null) {
                            tbImageObj.groupCode = tbImageGroupByName.code;
                        }
                    }
                    TbImageDAO.addImage(tbImageObj);
                } else {
                    TbImageDAO.changeIndexPath(gameResInfo.code, encodePath);
                    TbImageDAO.changePath(gameResInfo.code, targetPath);
                }

                // Only index paths that do not contain "http" get a local PNG. The asset name is
                // the resource name with ".tj" removed, so "a.tj" reads game_res_png/a.png. If
                // there is no stream, nothing is copied.
                if(!encodePath.contains("http")){
                    InputStream is = Tools.getAssetsInputSteam("game_res_png"+File.separator+name.replace(".tj", "")+".png");
                    if(is!=null) {
                        FileUtil.copyFile(is, encodePath);
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * info.name serves as both code and name, and showAt comes from createdAt. Unlike the
     * file-based overload, this one never checks for an existing code and does not set price or
     * colorGroupSize.
     */
    public static void toDatabase(@NonNull ExtrasInfo info, String indexPath, String path){
        TbImageObj tbImageObj = new TbImageObj();
        tbImageObj.code = info.name;
        tbImageObj.name = info.name;
        tbImageObj.path = path;
        tbImageObj.indexPath = indexPath;
        tbImageObj.type = info.isFree ? 0 : info.canVideo ? 2 : info.isLock ? 3 : 1;
        tbImageObj.version = info.version;
        tbImageObj.layerNum = info.layerNum;
        tbImageObj.showAt = info.createdAt;
        tbImageObj.lockType = info.lockType;
        if(!info.theme.equals("default")) {
            TbImageGroupObj tbImageGroupByName = TbImageGroupDAO.getImageGroupByName(info.theme);
            if(tbImageGroupByName!=null) {
                tbImageObj.groupCode = tbImageGroupByName.code;
            }
        }
        TbImageDAO.addImage(tbImageObj);
    }
}
