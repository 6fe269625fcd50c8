%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
% Config connect file for DynamicReverseEngine
% Rule used syntax ProLog
%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
connect(
  user('SCOTT'),
  passw('TIGER'),
  url('jdbc:oracle:thin:@localhost:1521:xe')
).
connect(
  user('HR'),
  passw('HR'),
  url('jdbc:oracle:thin:@localhost:1521:xe')
).
