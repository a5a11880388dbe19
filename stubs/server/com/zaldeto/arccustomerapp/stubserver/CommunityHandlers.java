/*
 * Stands in for the backend's community endpoints (CommunityInterface): posts, likes, comments,
 * reports, follows and community profiles. Members are the customers (a UserId may also be a member
 * id); trainers have read-only community profiles (UserType "Trainer").
 * Follows: a new follow is "Requested"; seeded ones may be "Following". Posts are "active" or "pending".
 */
package com.zaldeto.arccustomerapp.stubserver;

import com.google.gson.JsonObject;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Refusal;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Reply;

import java.util.ArrayList;
import java.util.List;

import static com.zaldeto.arccustomerapp.stubserver.Store.*;

final class CommunityHandlers {

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("is-published-post", r -> {
            JsonObject u = db.customer(r.s("UserId"));
            String filter = r.s("Filter").toLowerCase();
            List<JsonObject> posts = newestFirst(db.where("posts", p -> (u == null || s(p, "UserId").equals(uid(u)))
                    && (u == null ? s(p, "Status").equals("active") : filter.isEmpty() || s(p, "Status").equals(filter))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : page(posts, r.page())) out.add(post(db, p, u == null ? "" : uid(u)));
            return o("TotalCount", String.valueOf(posts.size()), "AllPost", out);
        });

        srv.on("community-profile", r -> {
            String viewer = member(db, r.s("UserId"));
            String id = r.need("ProfileUserId");
            JsonObject t = db.find("trainers", "TrainerId", id);
            if (t != null && db.customer(id) == null)
                return o("UserId", id, "UserType", "Trainer", "UserName", s(t, "TrainerName"), "UserGender", s(t, "Gender"),
                        "UserProfilePic", s(t, "TrainerProfilePic"), "UserCoverPic", "", "UserDOB", "", "UserLevel", "--",
                        "UserCheckins", "0", "UserFollowingCount", "0", "UserFollowersCount", String.valueOf(followers(db, id).size()),
                        "MutualStatus", mutual(db, viewer, id));
            JsonObject c = db.customer(id);
            if (c == null) throw new Refusal("Unknown member: " + id);
            return o("UserId", uid(c), "UserType", "Customer", "UserName", name(c), "UserGender", s(c, "CustomerGender"),
                    "UserProfilePic", s(c, "CustomerProfilePic"), "UserCoverPic", s(c, "CustomerCoverPic"), "UserDOB", s(c, "CustomerDOB"),
                    "UserLevel", db.level(c), "UserCheckins", String.valueOf(db.checkins(c).size()),
                    "UserFollowingCount", String.valueOf(following(db, uid(c)).size()),
                    "UserFollowersCount", String.valueOf(followers(db, uid(c)).size()), "MutualStatus", mutual(db, viewer, uid(c)));
        });

        srv.on("follow-request", r -> {
            String from = uid(db.customer(r, "RequestFrom")), to = r.need("RequestTo");
            if (db.customer(to) != null) to = uid(db.customer(to));
            else db.get("trainers", "TrainerId", to, "member");
            if (from.equals(to)) throw new Refusal("You cannot follow yourself");
            String t = to;
            if (!db.where("follows", f -> s(f, "From").equals(from) && s(f, "To").equals(t)).isEmpty()) {
                db.remove("follows", f -> s(f, "From").equals(from) && s(f, "To").equals(t));
                return new Reply("Unfollowed", o("is_friend", 0));
            }
            db.add("follows", "FollowId", o("From", from, "To", to, "Status", "Requested"));
            return new Reply("Follow request sent", o("is_friend", 1));
        });

        srv.on("delete-post", r -> {
            String id = db.get("posts", "PostId", r.need("PostId"), "post").get("PostId").getAsString();
            db.remove("posts", p -> s(p, "PostId").equals(id));
            db.remove("comments", x -> s(x, "PostId").equals(id));
            db.remove("likes", x -> s(x, "PostId").equals(id));
            return new Reply("The post has been deleted", null);
        });

        srv.on("post-like", r -> {
            JsonObject p = db.get("posts", "PostId", r.need("PostId"), "post");
            String u = uid(db.customer(r, "UserId")), id = s(p, "PostId");
            boolean liked = !likes(db, id, u).isEmpty();
            if (liked) db.remove("likes", x -> s(x, "PostId").equals(id) && s(x, "UserId").equals(u));
            else db.add("likes", "LikeId", o("PostId", id, "UserId", u));
            return new Reply(liked ? "Like removed" : "Liked", o("is_liked", liked ? 0 : 1, "LikesCount", String.valueOf(likes(db, id, null).size())));
        });

        srv.on("following-list", r -> clients(db, member(db, r.s("UserId")),
                following(db, profileId(db, r.need("ProfileUserId"))), "To", r.page()));

        srv.on("followers-list", r -> clients(db, member(db, r.s("UserId")),
                followers(db, profileId(db, r.need("ProfileUserId"))), "From", r.page()));

        srv.on("upload-post", r -> {
            JsonObject c = db.customer(r, "UserId");
            String image = r.s("Post"), text = r.s("PostText");
            JsonObject p;
            if (!r.s("PostId").isEmpty()) {
                p = db.get("posts", "PostId", r.s("PostId"), "post");
                if (!s(p, "UserId").equals(uid(c))) throw new Refusal("You can only edit your own posts");
            } else {
                if (image.isEmpty() && text.isEmpty()) throw new Refusal("Add a picture or write something to post");
                p = db.add("posts", "PostId", o("UserId", uid(c), "Post", "", "Status", "active"));
            }
            if (!image.isEmpty()) p.addProperty("Post", db.saveMedia(r, image, r.s("Extension"), "post-" + s(p, "PostId")));
            if (r.has("PostText")) p.addProperty("PostText", text);
            return new Reply(r.s("PostId").isEmpty() ? "Your post has been shared" : "Your post has been updated", post(db, p, uid(c)));
        });

        srv.on("comment-list", r -> {
            String id = s(db.get("posts", "PostId", r.need("PostId"), "post"), "PostId");
            List<JsonObject> top = newestFirst(db.where("comments", x -> s(x, "PostId").equals(id) && s(x, "ParentId").isEmpty()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(top, r.page())) out.add(comment(db, x, true));
            return o("TotalCommentCount", String.valueOf(top.size()), "AllComments", out);
        });

        srv.on("report-post", r -> {
            JsonObject p = db.get("posts", "PostId", r.need("PostId"), "post");
            String u = uid(db.customer(r, "UserId"));
            if (db.where("reports", x -> s(x, "PostId").equals(s(p, "PostId")) && s(x, "UserId").equals(u)).isEmpty())
                db.add("reports", "ReportId", o("PostId", s(p, "PostId"), "UserId", u));
            return new Reply("Thanks, the post has been reported", o("PostId", s(p, "PostId"),
                    "ReportsCount", String.valueOf(db.where("reports", "PostId", s(p, "PostId")).size())));
        });

        srv.on("like-list", r -> {
            String id = s(db.get("posts", "PostId", r.need("PostId"), "post"), "PostId");
            return clients(db, member(db, r.s("UserId")), newestFirst(likes(db, id, null)), "UserId", r.page());
        });
    }

    /** The customer id for a UserId or member id, else the raw value. */
    static String member(Store db, String id) { JsonObject c = db.customer(id); return c == null ? id : uid(c); }

    static String profileId(Store db, String id) {
        if (db.customer(id) == null && db.find("trainers", "TrainerId", id) == null) throw new Refusal("Unknown member: " + id);
        return member(db, id);
    }

    static String name(JsonObject c) { String n = fullName(c); return n.isEmpty() ? "Member " + uid(c) : n; }

    static List<JsonObject> likes(Store db, String postId, String user) {
        return db.where("likes", x -> s(x, "PostId").equals(postId) && (user == null || s(x, "UserId").equals(user)));
    }

    static List<JsonObject> following(Store db, String id) {
        return newestFirst(db.where("follows", f -> s(f, "From").equals(id) && s(f, "Status").equals("Following")));
    }

    static List<JsonObject> followers(Store db, String id) {
        return newestFirst(db.where("follows", f -> s(f, "To").equals(id) && s(f, "Status").equals("Following")));
    }

    /** How viewer stands to other: SelfProfile, Following, Requested, Received, FollowBack or Follow. */
    static String mutual(Store db, String viewer, String other) {
        if (viewer.equals(other)) return "SelfProfile";
        String out = "", in = "";
        for (JsonObject f : db.all("follows")) {
            if (s(f, "From").equals(viewer) && s(f, "To").equals(other)) out = s(f, "Status");
            if (s(f, "From").equals(other) && s(f, "To").equals(viewer)) in = s(f, "Status");
        }
        if (!out.isEmpty()) return out;
        return in.equals("Requested") ? "Received" : in.equals("Following") ? "FollowBack" : "Follow";
    }

    /** social.ClientList of the users named under key in the given records. */
    static JsonObject clients(Store db, String viewer, List<JsonObject> records, String key, int pageNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : page(records, pageNo)) {
            String id = s(f, key);
            JsonObject c = db.customer(id), t = db.find("trainers", "TrainerId", id);
            out.add(o("ClientUserId", id, "ClientName", c != null ? name(c) : s(t, "TrainerName").isEmpty() ? "Member " + id : s(t, "TrainerName"),
                    "ClientProfilePic", c != null ? s(c, "CustomerProfilePic") : s(t, "TrainerProfilePic"), "MutualStatus", mutual(db, viewer, id)));
        }
        return o("TotalClients", String.valueOf(records.size()), "AllClients", out);
    }

    /** social.PostList.Post; SelfLikedPost is relative to viewer. */
    static JsonObject post(Store db, JsonObject p, String viewer) {
        JsonObject c = db.customer(s(p, "UserId"));
        String id = s(p, "PostId");
        List<JsonObject> recent = new ArrayList<>();
        List<JsonObject> top = newestFirst(db.where("comments", x -> s(x, "PostId").equals(id) && s(x, "ParentId").isEmpty()));
        if (!top.isEmpty()) recent.add(comment(db, top.get(0), false));
        return o("Post", s(p, "Post"), "PostText", s(p, "PostText"), "PostId", id, "PostCreatedAt", stamp(l(p, "At")),
                "UserId", s(p, "UserId"), "UserName", c == null ? "Member" : name(c), "UserProfilePic", s(c, "CustomerProfilePic"),
                "CommentsCount", String.valueOf(db.where("comments", "PostId", id).size()),
                "LikesCount", String.valueOf(likes(db, id, null).size()),
                "SelfLikedPost", flag(!viewer.isEmpty() && !likes(db, id, viewer).isEmpty()), "RecentComment", recent);
    }

    /** A comment with its replies (oldest reply first); pics only where the model has them. */
    static JsonObject comment(Store db, JsonObject x, boolean pics) {
        List<JsonObject> subs = new ArrayList<>();
        List<JsonObject> replies = newestFirst(db.where("comments", "ParentId", s(x, "CommentId")));
        for (int i = replies.size() - 1; i >= 0; i--) subs.add(commentHead(db, replies.get(i), pics));
        JsonObject out = commentHead(db, x, pics);
        out.add("SubComments", tree(subs));
        return out;
    }

    static JsonObject commentHead(Store db, JsonObject x, boolean pics) {
        JsonObject c = db.customer(s(x, "UserId"));
        JsonObject out = o("UserId", s(x, "UserId"), "UserName", c == null ? "Member" : name(c), "Comment", s(x, "Comment"));
        if (pics) out.addProperty("UserProfilePic", s(c, "CustomerProfilePic"));
        return out;
    }
}
