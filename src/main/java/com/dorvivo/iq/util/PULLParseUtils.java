/*
 * Parses group-chat XML from an input stream into lists of bean objects, with one static method
 * per kind of reply or notice. Each method runs the same pull loop: the list is made on
 * START_DOCUMENT, a bean is opened on a chosen start tag, child element text and attributes are
 * copied into it, and it is added to the list on a chosen end tag. Text is read by stepping one
 * event past a start tag, and then the loop's own next() moves on. The methods share no state;
 * each call builds its own parser and locals and reads the stream as UTF-8.
 */
package com.dorvivo.iq.util;

import android.util.Xml;

import com.dorvivo.iq.bean.AddClientMemberBean;
import com.dorvivo.iq.bean.GroupBean;
import com.dorvivo.iq.bean.ObtainGroupBean;
import com.dorvivo.iq.bean.ObtainGroupNameBean;
import com.dorvivo.iq.bean.UpdataGroupNameBean;
import com.dorvivo.iq.bean.UpdataGroupOwnerBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 *
 * 解析各种IQ
 */
public class PULLParseUtils {

    /**
     * @param is
     * @return 将数据装入Model中
     * @throws Exception
     */
    public static List<GroupBean> creatGroupChat(InputStream is) throws Exception {
        // These locals carry state between events: groupBean is the iq being filled, membersList
        // is the current members list, and member is the item being read; each stays null until
        // its start tag is seen.
        List<GroupBean> list = null;
        GroupBean groupBean = null;
        List<GroupBean.Member> membersList = null;
        GroupBean.Member member = null;
        String value = null;

        // 创建PULL解析器
        XmlPullParser parser = Xml.newPullParser();

        // 设定编码格式
        parser.setInput(is, "UTF-8");

        // 获取第一次触发的事件类型
        int event = parser.getEventType();

        // 没有到达末尾就继续解析
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // getEventType() returns START_DOCUMENT right after setInput, so this case
                    // runs on the first pass and the list exists before any iq end tag adds to it.
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("iq")) {
                        groupBean = new GroupBean();
                        // Type and id are taken by attribute position, 0 then 1, not by name, so
                        // the iq's attributes must come in that order; for <iq type="result"
                        // id="a1"> the type is result and the id is a1.
                        groupBean.setType(parser.getAttributeValue(0));
                        groupBean.setId(parser.getAttributeValue(1));
                    } else if (parser.getName().equals("fId")) {
                        // Stepping once moves onto the text inside fId, which getText() returns;
                        // the loop's trailing next() then lands on the fId end tag, which no case
                        // handles. For <fId>7</fId> the value is 7.
                        event = parser.next();
                        value = parser.getText();
                        groupBean.setFid(value);
                        System.out.println("==fId==" + value);
                    } else if (parser.getName().equals("description")) {
                        event = parser.next();
                        value = parser.getText();
                        groupBean.setDescription(value);
                    } else if (parser.getName().equals("owner")) {
                        event = parser.next();
                        value = parser.getText();
                        groupBean.setOwner(value);
                    } else if (parser.getName().equals("members")) {
                        // A members start tag begins a fresh list; the list is only replaced here,
                        // so each item end tag appends to the most recent one.
                        membersList = new ArrayList<>();
                    } else if (parser.getName().equals("item")) {
                        member = new GroupBean.Member();
                        // The member's jid is the first attribute of item, whatever that attribute
                        // is named.
                        member.setJid(parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("iq")) {
                        // The bean is added before its members are set; the list keeps the same
                        // object, so the later setMembers still shows in the returned list.
                        list.add(groupBean);
                        groupBean.setMembers(membersList);
                        // Cleared so the next iq starts from a new bean.
                        groupBean = null;
                    }
                    if (parser.getName().equals("item")) {
                        // Each item end tag commits the member read at its start tag, so members
                        // keep document order.
                        membersList.add(member);
                        member = null;
                    }
                    break;
            }
            // Exactly one advance happens per turn, on top of the extra step taken in the text
            // branches.
            event = parser.next(); // 进入下一个元素
        }
        // The result holds one GroupBean per iq element, in document order; input with no iq gives
        // an empty list.
        return list;
    }

    /**
     * Reads iq elements into UpdataGroupNameBean objects holding fid and description, using the
     * same loop as creatGroupChat but without attributes or members.
     */
    public static List<UpdataGroupNameBean> UpdataGroupName(InputStream is) throws Exception {
        List<UpdataGroupNameBean> list = null;
        UpdataGroupNameBean bean = null;
        String value = null;

        // 创建PULL解析器
        XmlPullParser parser = Xml.newPullParser();

        // 设定编码格式
        parser.setInput(is, "UTF-8");

        // 获取第一次触发的事件类型
        int event = parser.getEventType();

        // 没有到达末尾，循环进行
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("iq")) {
                        // No attributes are read from this iq, unlike in creatGroupChat.
                        bean = new UpdataGroupNameBean();
                    } else if (parser.getName().equals("fId")) {
                        event = parser.next();
                        value = parser.getText();
                        bean.setFid(value);
                        System.out.println("==fid==" + value);
                    } else if (parser.getName().equals("description")) {
                        // Same one-step text read as for fId; the description is the text directly
                        // after the start tag.
                        event = parser.next();
                        value = parser.getText();
                        bean.setDescription(value);
                        System.out.println("==description==" + value);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("iq")) {
                        // Each iq end tag commits one bean, so the list keeps iq order.
                        list.add(bean);
                        bean = null;

                    }
                    break;
            }
            event = parser.next(); // 进入下一个元素
        }
        return list;
    }

    /**
     * Reads message elements into AddClientMemberBean objects: type and id come from the message
     * attributes, fid from the fId text, and one member from each item's jid.
     */
    public static List<AddClientMemberBean> addClientMember(InputStream is) throws Exception {
        List<AddClientMemberBean> list = null;
        AddClientMemberBean bean = null;
        List<AddClientMemberBean.AddMember> addMemberList = null;
        AddClientMemberBean.AddMember member = null;
        String value = null;

        // 创建PULL解析器
        XmlPullParser parser = Xml.newPullParser();

        // 设定编码格式
        parser.setInput(is, "UTF-8");

        // 获取第一次触发的事件类型
        int event = parser.getEventType();

        // 没有到达末尾，循环进行
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("message")) {
                        bean = new AddClientMemberBean();
                        // As in creatGroupChat, type is attribute 0 and id is attribute 1, by
                        // position.
                        bean.setType(parser.getAttributeValue(0));
                        bean.setId(parser.getAttributeValue(1));
                    } else if (parser.getName().equals("fId")) {
                        event = parser.next();
                        value = parser.getText();
                        bean.setFid(value);
                    } else if (parser.getName().equals("members")) {
                        // Each members start tag starts a new list for the items that follow.
                        addMemberList = new ArrayList<>();
                    } else if (parser.getName().equals("item")) {
                        member = new AddClientMemberBean.AddMember();
                        member.setJid(parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("message")) {
                        // Here the members are attached before the bean joins the list, so the
                        // bean is complete when it is added.
                        bean.setMembers(addMemberList);
                        list.add(bean);
                        bean = null;
                    }
                    if (parser.getName().equals("item")) {
                        // An item end tag appends the member built at its start tag.
                        addMemberList.add(member);
                        member = null;
                    }
                    break;
            }
            event = parser.next(); // 进入下一个元素
        }
        return list;
    }

    /**
     * Reads fid and owner into UpdataGroupOwnerBean objects; a bean is opened on a message start
     * tag and committed on a groupchat end tag.
     */
    public static List<UpdataGroupOwnerBean> UpdataGroupOwner(InputStream is) throws Exception {
        List<UpdataGroupOwnerBean> list = null;
        UpdataGroupOwnerBean bean = null;
        String value = null;

        // 创建PULL解析器
        XmlPullParser parser = Xml.newPullParser();

        // 设定编码格式
        parser.setInput(is, "UTF-8");

        // 获取第一次触发的事件类型
        int event = parser.getEventType();

        // 没有到达末尾，循环进行
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("message")) {
                        bean = new UpdataGroupOwnerBean();
                    } else if (parser.getName().equals("fId")) {
                        event = parser.next();
                        value = parser.getText();
                        bean.setFid(value);
                        System.out.println("==fid==" + value);
                    } else if (parser.getName().equals("owner")) {
                        // Owner text is read the same way as fId: one step onto the text, then the
                        // loop moves on.
                        event = parser.next();
                        value = parser.getText();
                        bean.setOwner(value);
                        System.out.println("==description==" + value);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The commit tag is groupchat, not message, so for
                    // <message><groupchat><fId>5</fId><owner>o</owner></groupchat></message> the
                    // bean with fid 5 and owner o is added when groupchat closes.
                    if (parser.getName().equals("groupchat")) {
                        list.add(bean);
                        bean = null;

                    }
                    break;
            }
            event = parser.next(); // 进入下一个元素
        }
        return list;
    }

    /**
     * Parses group-detail iq elements into GroupBean objects the same way as creatGroupChat, with
     * fid, description, owner, and members built from item jids.
     */
    public static List<GroupBean> obtainGroupInfo(InputStream is) throws Exception {
        List<GroupBean> list = null;
        GroupBean groupBean = null;
        List<GroupBean.Member> membersList = null;
        GroupBean.Member member = null;
        String value = null;

        // 创建PULL解析器
        XmlPullParser parser = Xml.newPullParser();

        // 设定编码格式
        parser.setInput(is, "UTF-8");

        // 获取第一次触发的事件类型
        int event = parser.getEventType();

        // 没有到达末尾就继续解析
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("iq")) {
                        groupBean = new GroupBean();
                        // Type and id again come from attributes 0 and 1, by position.
                        groupBean.setType(parser.getAttributeValue(0));
                        groupBean.setId(parser.getAttributeValue(1));
                    } else if (parser.getName().equals("fId")) {
                        event = parser.next();
                        value = parser.getText();
                        groupBean.setFid(value);
                        System.out.println("==fId==" + value);
                    } else if (parser.getName().equals("description")) {
                        event = parser.next();
                        value = parser.getText();
                        groupBean.setDescription(value);
                    } else if (parser.getName().equals("owner")) {
                        event = parser.next();
                        value = parser.getText();
                        groupBean.setOwner(value);
                    } else if (parser.getName().equals("members")) {
                        membersList = new ArrayList<>();
                    } else if (parser.getName().equals("item")) {
                        member = new GroupBean.Member();
                        member.setJid(parser.getAttributeValue(0));
                        // Logs each member jid as it is read.
                        System.out.println("==jid===" + parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("iq")) {
                        list.add(groupBean);
                        // setMembers after add still reaches the listed bean, because the list
                        // holds that same object.
                        groupBean.setMembers(membersList);
                        groupBean = null;

                    }
                    if (parser.getName().equals("item")) {
                        // Items are appended to the list opened by the last members start tag.
                        membersList.add(member);
                        member = null;
                    }
                    break;
            }
            event = parser.next(); // 进入下一个元素
        }
        return list;
    }

    /**
     * 获取群组列表
     *
     * @param is
     * @return
     * @throws Exception
     */
    public static List<ObtainGroupBean> ObtainGroupList(InputStream is) throws Exception {
        // One ObtainGroupBean is built per flock element, holding fid, description and owner; no
        // attributes are read from flock.
        List<ObtainGroupBean> list = null;
        ObtainGroupBean bean = null;

        String value = null;

        // 创建PULL解析器
        XmlPullParser parser = Xml.newPullParser();

        // 设定编码格式
        parser.setInput(is, "UTF-8");

        // 获取第一次触发的事件类型
        int event = parser.getEventType();

        // 没有到达末尾，循环进行
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("flock")) {
                        bean = new ObtainGroupBean();
                    } else if (parser.getName().equals("fId")) {
                        // Child text is read by one step onto the text event, as in the other
                        // methods.
                        event = parser.next();
                        value = parser.getText();
                        bean.setFid(value);
                        System.out.println("==fid==" + value);
                    } else if (parser.getName().equals("description")) {
                        event = parser.next();
                        value = parser.getText();
                        bean.setDescription(value);
                        System.out.println("==description==" + value);
                    } else if (parser.getName().equals("owner")) {
                        event = parser.next();
                        value = parser.getText();
                        bean.setOwner(value);
                        System.out.println("==owner==" + value);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("flock")) {
                        // The flock end tag commits the bean, so the list follows flock order.
                        list.add(bean);
                        bean = null;
                    }
                    break;
            }
            event = parser.next(); // 进入下一个元素
        }
        return list;
    }

    /**
     * Reads one group name per message element, taken from the text of its value child.
     */
    public static List<ObtainGroupNameBean> getObtainGruopName(InputStream is) throws Exception {
        List<ObtainGroupNameBean> list = null;
        ObtainGroupNameBean bean = null;

        String value = null;

        // 创建PULL解析器
        XmlPullParser parser = Xml.newPullParser();

        // 设定编码格式
        parser.setInput(is, "UTF-8");

        // 获取第一次触发的事件类型
        int event = parser.getEventType();

        // 没有到达末尾，循环进行
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("message")) {
                        bean = new ObtainGroupNameBean();
                    } else if (parser.getName().equals("value")) {
                        // setGroupName is called once for each value element inside the message.
                        event = parser.next();
                        value = parser.getText();
                        bean.setGroupName(value);
                        System.out.println("==properties==" + value);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("message")) {
                        // Each message end tag adds its bean, so the list has one entry per
                        // message.
                        list.add(bean);
                        bean = null;
                    }
                    break;
            }
            event = parser.next(); // 进入下一个元素
        }
        return list;
    }

}
