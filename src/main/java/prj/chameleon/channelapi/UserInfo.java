package prj.chameleon.channelapi;

/** The player signed in on a channel. */
public class UserInfo {
    public String uid;
    public String name;
    public String sessionID;
}
