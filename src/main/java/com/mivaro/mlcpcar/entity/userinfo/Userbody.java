package com.mivaro.mlcpcar.entity.userinfo;

import java.io.Serializable;

/**
 * User profile payload: rank, name, avatar address and customer type, all plain strings.
 */
public class Userbody implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Rank is kept as text; nothing here checks or converts its value.
     */
    private String rank;
    private String userName;         //String     姓名
    private String custPic;      //String     头像地址
    private String custType;         //String     客户类型
    /**
     * @return the rank
     */
    public String getRank() {
        return rank;
    }
    /**
     * @return the custPic
     */
    public String getCustPic() {
        return custPic;
    }
    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @param rank the rank to set
     */
    public void setRank(String rank) {
        this.rank = rank;
    }
    /**
     * @param custPic the custPic to set
     */
    public void setCustPic(String custPic) {
        this.custPic = custPic;
    }
    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    /**
     * @return the custType
     */
    public String getCustType() {
        return custType;
    }
    /**
     * @param custType the custType to set
     */
    public void setCustType(String custType) {
        this.custType = custType;
    }
    @Override
    public String toString() {
        // Fields print in a different order from their declarations: userName, custType, custPic,
        // rank.
        return "Userbody [userName=" + userName + ", custType=" + custType
                + ", custPic=" + custPic + ", rank=" + rank + "]";
    }
    

}
