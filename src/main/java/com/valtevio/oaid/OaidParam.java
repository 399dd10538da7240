/*
 * Value object handed to IOAIDCallback, holding the identifier together with the certificate file
 * name, library name and SDK version that OaidManager.init stored. OaidManager.onOAIDResult fills
 * all four fields through the setters just before the callback runs, and the getters return them
 * unchanged.
 */
package com.valtevio.oaid;

import com.common.decrypt_string;

/**
 * Oaid 获取结果参数
 */

public class OaidParam {
    //Oaid
    private String oaid;

    //Assets资源名
    private String assetsFileName;

    //oaid依赖库名
    private String oaidLibraryName;

    //OAID版本
    private String oaidVersion;


    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAssetsFileName() {
        return assetsFileName;
    }

    public void setAssetsFileName(String assetsFileName) {
        this.assetsFileName = assetsFileName;
    }

    public String getOaidLibraryName() {
        return oaidLibraryName;
    }

    public void setOaidLibraryName(String oaidLibraryName) {
        this.oaidLibraryName = oaidLibraryName;
    }

    public String getOaidVersion() {
        return oaidVersion;
    }

    public void setOaidVersion(String oaidVersion) {
        this.oaidVersion = oaidVersion;
    }


    /**
     * Lists the four fields in order, each value wrapped in single quotes; a null field prints as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{45373,114,92,84,89,109,92,79,92,80,70,82,92,84,89,0,26}) + oaid + '\'' +
                decrypt_string.decrypt(new int[]{5382,42,38,103,117,117,99,114,117,64,111,106,99,72,103,107,99,59,33}) + assetsFileName + '\'' +
                decrypt_string.decrypt(new int[]{22468,232,228,171,165,173,160,136,173,166,182,165,182,189,138,165,169,161,249,227}) + oaidLibraryName + '\'' +
                decrypt_string.decrypt(new int[]{23693,161,173,226,236,228,233,219,232,255,254,228,226,227,176,170}) + oaidVersion + '\'' +
                '}';
    }
}
